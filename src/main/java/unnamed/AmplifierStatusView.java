/*
 * Paints the amplifier status area, two texts and several buttons, from the view model's character
 * state and steps, and starts listening from onResume. onResume first requires the landing-page
 * flag and launches the tutorial without it. With the flag set, it either posts an event code or
 * moves the view model into LOOKING_TO_LISTEN. onSecondaryStep, onStateChanged and the two show
 * methods only change texts and visibilities. The view fields are public and are not set in the
 * constructor, so they must be assigned before any painting method runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.button.MaterialButton;

public final class AmplifierStatusView {
    public final LifecycleActivity activity;
    /**
     * Taken from the shared UsageLogger instance when this object is built; onResume sends its
     * button event through it.
     */
    final UsageLogger logger = UsageLogger.instance;
    public MaterialButton primaryButton;
    public TextView primaryText;
    public MaterialButton quaternaryButton;
    public MaterialButton secondaryButton;
    public TextView secondaryText;
    public MaterialButton tertiaryButton;
    public final AudioSettingsViewModel viewModel;
    public final Context context;
    public DimPopupWindow optionsPopup;

    public AmplifierStatusView(LifecycleActivity activity, AudioSettingsViewModel viewModel) {
        this.activity = activity;
        // context holds the same object as activity, typed as a plain Context.
        this.context = activity;
        this.viewModel = viewModel;
    }

    /**
     * The primary button takes the given visibility, and the secondary button is shown only when
     * hasOptionsButtons is true and is otherwise GONE. For example, (GONE, true) hides the primary
     * button and shows the secondary one.
     */
    private final void setButtonsVisibility(int primarySecondaryVisibility, boolean hasOptionsButtons) {
        this.primaryButton.setVisibility(primarySecondaryVisibility);
        this.secondaryButton.setVisibility(true != hasOptionsButtons ? View.GONE : View.VISIBLE);
    }

    private final void setPrimaryButton(int textResId, int iconResId) {
        this.primaryButton.setText(textResId);
        this.primaryButton.setIconResource(iconResId);
    }

    private final void showPrimaryText(int resId) {
        this.primaryText.setText(resId);
        this.primaryText.setVisibility(View.VISIBLE);
    }

    /**
     * Also makes secondaryText visible again, which undoes the INVISIBLE set by step 2 of
     * onSecondaryStep.
     */
    private final void showTextPair(int primaryResId, int secondaryResId) {
        showPrimaryText(primaryResId);
        this.secondaryText.setText(secondaryResId);
        this.secondaryText.setVisibility(View.VISIBLE);
    }

    public final void onStateChanged(CharacterState state) {
        // Only the constant with ordinal 3 repaints, and every other state returns without
        // touching the views. Reordering CharacterState's constants changes which state this is.
        if (state.ordinal() != 3) {
            return;
        }
        showTextPair(R.string.amplifier_active_characters_search_audio_level_text, R.string.amplifier_active_characters_stop_text);
        this.tertiaryButton.setVisibility(View.VISIBLE);
        // The primary button is GONE here, while steps 3 and 5 of onSecondaryStep paint the same
        // texts but leave it INVISIBLE, keeping its space.
        setButtonsVisibility(View.GONE, false);
    }

    public final void onResume() {
        Context context = this.context;
        // The tutorial's next button sets this flag on its last page. Until then every resume goes
        // to the tutorial and nothing below runs.
        if (!SoundSettingsPrefs.getBooleanSetting(context, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY")) {
            TutorialLauncher.launchTutorial(this.activity, new DispatchTask(this, 4));
            return;
        }
        AudioSettingsViewModel viewModel = this.viewModel;
        // Code 7 is replaced with 8 and logged, leaving the character state unchanged.
        if (viewModel.isLastCodeIn(7)) {
            viewModel.setEventCode(8);
            this.logger.eventLogger.sendEvent("button", null);
            return;
        }
        CharacterState[] stateArr = new CharacterState[1];
        CharacterState state = CharacterState.LOOKING_TO_LISTEN;
        stateArr[0] = state;
        // If the character is already listening, only event code 2 is posted. Otherwise the
        // lookingToListen flag is set before the character state changes.
        if (viewModel.isCharacterIn(stateArr)) {
            viewModel.setEventCode(2);
        } else {
            viewModel.setLookingToListen(true);
            viewModel.setCharacterState(state);
        }
    }

    /**
     * Acts only while the character is LOOKING_TO_LISTEN. Steps other than 2, 3, 5 and 7 leave the
     * views as they are.
     */
    public final void onSecondaryStep(int step) {
        AudioSettingsViewModel viewModel = this.viewModel;
        CharacterState[] stateArr = {CharacterState.LOOKING_TO_LISTEN};
        if (viewModel.isCharacterIn(stateArr)) {
            if (step == 2) {
                showPrimaryText(R.string.amplifier_active_characters_search_level_text);
                // INVISIBLE keeps the secondary text's space, so the layout does not shift, and
                // the next showTextPair shows it again.
                this.secondaryText.setVisibility(View.INVISIBLE);
                setButtonsVisibility(View.GONE, true);
                return;
            }
            if (step == 3 || step == 5) {
                showTextPair(R.string.amplifier_active_characters_search_audio_level_text, R.string.amplifier_active_characters_stop_text);
                this.tertiaryButton.setVisibility(View.VISIBLE);
                setButtonsVisibility(View.INVISIBLE, false);
                return;
            }
            if (step == 7) {
                // Step 7 turns the primary button into a try-again button with the restart icon
                // and makes it visible.
                showTextPair(R.string.amplifier_active_characters_microphone_permission_error, R.string.amplifier_active_characters_microphone_permission_button_settings);
                setPrimaryButton(R.string.amplifier_active_characters_microphone_permission_button_try_again, R.drawable.ic_restart);
                setButtonsVisibility(View.VISIBLE, false);
            }
        }
    }

    /**
     * Gives the primary button its start label and power icon while leaving it GONE. Like
     * showIdleState, it never touches tertiaryButton, so a tertiary button shown by step 3 or 5
     * stays visible.
     */
    public final void showDefaultState() {
        showTextPair(R.string.amplifier_active_characters_default_text, R.string.amplifier_active_characters_stop_text);
        setPrimaryButton(R.string.amplifier_active_characters_start_text, R.drawable.ic_powerbutton);
        setButtonsVisibility(View.GONE, false);
    }

    public final void showIdleState() {
        showTextPair(R.string.amplifier_active_characters_search_audio_level_text, R.string.amplifier_active_characters_stop_text);
        setButtonsVisibility(View.GONE, false);
    }
}
