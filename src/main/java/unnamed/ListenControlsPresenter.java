/*
 * Sets the listen screen's texts and button visibility from the view model's app mode and
 * microphone state, through shared helpers. It also turns the primary button press into state
 * changes on that model. The view fields must be assigned before any show or update method runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public final class ListenControlsPresenter {
    public final Context context;
    final AnalyticsLogger logger;
    public final AmplifierViewModel controller;
    public final BaseComponent activity;
    public TextView secondaryText;
    public TextView primaryText;
    public MaterialButton secondaryButton;
    public MaterialButton extraButton;
    public MaterialButton hintButton;
    public MaterialButton actionButton;
    public ScrimPopupWindow listener;

    public ListenControlsPresenter(BaseComponent baseComponent, AmplifierViewModel controller) {
        this.logger = AnalyticsLogger.getInstance();
        this.activity = baseComponent;
        // The component doubles as the Context used for reading preferences.
        this.context = baseComponent;
        this.controller = controller;
    }

    private final void showActionButton(int textResId, int iconResId) {
        MaterialButton button = this.actionButton;
        button.setText(textResId);
        button.c(iconResId);
    }

    private final void showPrimaryText(int textResId) {
        this.primaryText.setText(textResId);
        this.primaryText.setVisibility(0);
    }

    private final void showPrimaryAndSecondaryText(int primaryTextResId, int secondaryTextResId) {
        showPrimaryText(primaryTextResId);
        this.secondaryText.setText(secondaryTextResId);
        this.secondaryText.setVisibility(0);
    }

    /**
     * The first argument goes to the action button as a raw visibility value, while the secondary
     * button is only ever visible or gone.
     */
    private final void setButtonVisibility(int buttonVisibility, boolean isExtraButtonVisible) {
        this.actionButton.setVisibility(buttonVisibility);
        this.secondaryButton.setVisibility(isExtraButtonVisible ? View.VISIBLE : View.GONE);
    }

    public final void updateForState(AmplifierMode state) {
        EnrollmentState enrollmentState = EnrollmentState.NONE;
        AmplifierMode appState = AmplifierMode.DEFAULT_OFF;
        // Only the mode with ordinal 3 changes the views; every other mode leaves them as they
        // are.
        switch (state.ordinal()) {
            case 3:
                showPrimaryAndSecondaryText(2131886497, 2131886496);
                this.hintButton.setVisibility(0);
                setButtonVisibility(8, false);
                return;
            default:
                return;
        }
    }

    public final void showReadyState() {
        showPrimaryAndSecondaryText(2131886495, 2131886496);
        showActionButton(2131886482, 2131231064);
        setButtonVisibility(8, false);
    }

    public final void showWaitingState() {
        showPrimaryAndSecondaryText(2131886497, 2131886496);
        setButtonVisibility(8, false);
    }

    public final void updateForListenState(int microphoneState) {
        // Microphone updates are ignored outside looking-to-listen mode, so the views change only
        // while that mode is active.
        if (!this.controller.isAppStateIn(AmplifierMode.LOOKING_TO_LISTEN)) {
            int defaultLevel = LogUtils.DEFAULT_LEVEL;
            return;
        }

        // States not listed, such as 0 or 4, leave the views unchanged.
        switch (microphoneState) {
            case 2:
                showPrimaryText(2131886486);
                // Invisible rather than gone, so the secondary text keeps its layout space.
                this.secondaryText.setVisibility(4);
                setButtonVisibility(8, true);
                break;
            case 3:
            case 5:
                showPrimaryAndSecondaryText(2131886497, 2131886496);
                this.hintButton.setVisibility(0);
                setButtonVisibility(4, false);
                break;
            case 7:
                showPrimaryAndSecondaryText(2131886484, 2131886483);
                showActionButton(2131886487, 2131231077);
                setButtonVisibility(0, false);
                break;
        }
    }

    public final void onPrimaryClick() {
        if (!SoundSettingsPrefs.getBooleanSetting(this.context, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY")) {
            // While the landing-page flag is unset, the press only launches the tutorial.
            TutorialLauncher.launchTutorial(this.activity, new DelayedAction(this, 13, null));
            return;
        }

        String.valueOf(this.controller.microphoneType.getValue());
        int defaultLevel = LogUtils.DEFAULT_LEVEL;
        // With microphone state 7, the press moves it to 8 and logs a button trigger, ahead of the
        // mode checks below.
        if (this.controller.isMicrophoneTypeIn(7)) {
            this.controller.setMicrophoneStateValue(8);
            this.logger.events.logTrigger("button");
            return;
        }

        if (this.controller.isAppStateIn(AmplifierMode.LOOKING_TO_LISTEN)) {
            this.controller.setMicrophoneStateValue(2);
            return;
        }

        // Reached only when the tutorial is done, the microphone state is not 7 and the mode is
        // not yet looking-to-listen.
        this.controller.setLookingToListen(true);
        this.controller.setAppState(AmplifierMode.LOOKING_TO_LISTEN);
    }

    static {
        String simpleName = ListenControlsPresenter.class.getSimpleName();
    }
}
