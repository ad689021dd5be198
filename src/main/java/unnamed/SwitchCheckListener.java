package unnamed;

import android.widget.CompoundButton;

/**
 * The main screen's two switches. Kind 3: noise reduction on or off; kind 4: boost (dynamics
 * processing) on or off; a change refreshes the controls the switch governs. A change the model
 * already holds, such as refreshControls setting the switch, writes nothing.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
  private final AudioSettingsView panel;
  private final int kind;

  public SwitchCheckListener(AudioSettingsView panel, int kind) {
    this.panel = panel;
    this.kind = kind;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked) {
    AudioSettingsViewModel viewModel = panel.viewModel;
    if (kind == 3) {
      if (checked != (Boolean) viewModel.lookingToListen.getValue()) {
        viewModel.setNoiseReduction(checked);
        panel.refreshControls();
      }
    } else if (checked != (Boolean) viewModel.dynamicsProcessing.getValue()) {
      viewModel.setDynamicsProcessing(checked);
      panel.refreshControls();
    }
  }
}
