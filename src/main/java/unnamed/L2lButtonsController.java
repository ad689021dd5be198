/*
 * Updates the status texts and button visibility of the listening screen, and turns a
 * listen-button press into view-model calls. onListenClicked first requires the landing-page flag
 * in settings. Then, depending on the view model's current state or mode, it advances the state,
 * or enables listening and switches the mode to LOOKING_TO_LISTEN. updateForStep and
 * onStateChanged redraw text and buttons for a numbered step; they use the view fields without
 * null checks, so those fields must be assigned first.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** Controls the interactive buttons for the LookingToListen feature. */
public final class L2lButtonsController {

  public final HostActivity activity;

  public final Context context;

  public DimmingPopupWindow popupWindow;

  public TextView statusText;

  public TextView detailText;

  public MaterialButton primaryButton;

  public MaterialButton secondaryButton;

  public MaterialButton tertiaryButton;

  public MaterialButton quaternaryButton;

  public final AudioSettingsViewModel viewModel;
  final EnrollmentTracker analytics = EnrollmentTracker.getInstance();

  public L2lButtonsController(HostActivity activity, AudioSettingsViewModel viewModel) {
    this.activity = activity;
    context = activity;
    this.viewModel = viewModel;
  }

  private void setPrimaryButton(int textRes, int iconRes) {
    primaryButton.setText(textRes);
    primaryButton.c(iconRes);
  }

  private void showStatusText(int textRes) {
    statusText.setText(textRes);
    statusText.setVisibility(View.VISIBLE);
  }

  private void showStatusAndDetail(int statusTextRes, int detailTextRes) {
    showStatusText(statusTextRes);
    detailText.setText(detailTextRes);
    detailText.setVisibility(View.VISIBLE);
  }

  /**
   * Visibility ints follow the View constants (0 VISIBLE, 4 INVISIBLE, 8 GONE); the secondary
   * button only switches between VISIBLE and GONE.
   */
  private void setButtonVisibility(int primaryVisibility, boolean secondaryVisibility) {
    primaryButton.setVisibility(primaryVisibility);
    secondaryButton.setVisibility(secondaryVisibility ? View.VISIBLE : View.GONE);
  }

  public void onStateChanged(ListenState state) {
    FaceState faceState = FaceState.NONE;
    // Only ordinal 3 is drawn; every other state leaves the views unchanged.
    if (state.ordinal() != 3) {
      return;
    }
    showStatusAndDetail(R.string.l2l_status_off, 2131886295);
    tertiaryButton.setVisibility(View.VISIBLE);
    setButtonVisibility(8, false);
  }

  public void onListenClicked() {
    // Until the landing page is completed, a press launches it with a callback and changes no
    // state.
    if (!AudioSettings.getBooleanSetting(context, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY")) {
      LandingPageUtil.launch(activity, new IndexedCallback(this, 20));
      return;
    }
    String.valueOf(this.viewModel.lastAction.get());
    int value = Constants2.VALUE;
    // State 7 is checked before the mode, so a press in state 7 moves to 8 and logs a "button"
    // event even in LOOKING_TO_LISTEN mode.
    if (this.viewModel.isAnyState(7)) {
      this.viewModel.updateState(8);
      this.analytics.analytics.logEvent("button");
      return;
    }
    // Already in LOOKING_TO_LISTEN, a press moves the state to 2 instead of re-enabling listening.
    if (this.viewModel.isAnyMode(ListenState.LOOKING_TO_LISTEN)) {
      this.viewModel.updateState(2);
      return;
    }
    this.viewModel.setListenEnabled(true);
    this.viewModel.setMode(ListenState.LOOKING_TO_LISTEN);
  }

  public void updateForStep(int step) {
    ListenState[] steps = new ListenState[] {ListenState.LOOKING_TO_LISTEN};
    // Steps are ignored unless the mode is LOOKING_TO_LISTEN.
    if (!viewModel.isAnyMode(steps)) {
      int value = Constants2.VALUE;
      return;
    }
    switch (step) {
      case 2:
        showStatusText(R.string.listening_status);
        detailText.setVisibility(4);
        setButtonVisibility(8, true);
        break;
      // Steps 3 and 5 share the off layout. Unlike onStateChanged, the primary button here becomes
      // INVISIBLE and keeps its space instead of GONE.
      case 3:
      case 5:
        showStatusAndDetail(R.string.l2l_status_off, 2131886295);
        tertiaryButton.setVisibility(View.VISIBLE);
        setButtonVisibility(4, false);
        break;
      case 7:
        showStatusAndDetail(2131886283, 2131886282);
        setPrimaryButton(2131886286, R.drawable.ic_stop);
        setButtonVisibility(0, false);
        break;
      default:
        break;
    }
  }

  public void showDefaultState() {
    showStatusAndDetail(R.string.l2l_status_default_off, 2131886295);
    setPrimaryButton(R.string.start_listen, R.drawable.ic_launch);
    setButtonVisibility(8, false);
  }

  public void showOffState() {
    showStatusAndDetail(R.string.l2l_status_off, 2131886295);
    setButtonVisibility(8, false);
  }
}
