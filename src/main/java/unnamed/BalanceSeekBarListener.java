/*
 * Turns slider movements in the settings view into stored audio values. Each user-driven progress
 * change is scaled from percent to a fraction. The slider's integer tag then routes it to the
 * noise-reduction volume, or to the level or tone of channel 0 or 1. Channel edits rebuild the
 * owner's BalanceSettings around one changed channel, keep the result in the owner and hand it to
 * the view model. When a drag ends, the final progress is announced for accessibility.
 */
package unnamed;

import android.widget.SeekBar;

final class BalanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

  final L2lSettingsView owner;

  public BalanceSeekBarListener(L2lSettingsView view) {
    this.owner = view;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Programmatic setProgress calls arrive with fromUser false and are ignored, so only touches
    // write settings.
    if (!fromUser) {
      return;
    }
    // The tag tells which slider was moved.
    int tag = (Integer) seekBar.getTag();
    // Progress becomes a fraction, the reverse of toPercent in the settings view; e.g. 45 gives
    // 0.45.
    float value = progress * 0.01f;
    // Tags 1 and 3 pick the level of channels 0 and 1, and tags 2 and 4 their tone. Any other tag
    // reaches the AssertionError, so every slider needs one of these five tags.
    switch (tag) {
      case 0: {
        // The builder comes from DEFAULT_INSTANCE rather than from viewModel.noiseReduction.
        dxk builder = NoiseReductionSettings.DEFAULT_INSTANCE.p();
        if (!builder.b.D()) {
          builder.n();
        }
        AudioSettingsViewModel viewModel = owner.viewModel;
        NoiseReductionSettings noiseReduction = (NoiseReductionSettings) builder.b;
        // Bit 1 is marked alongside the volume; the channel helpers use bit 1 for level and bit 2
        // for tone.
        noiseReduction.bits = 1 | noiseReduction.bits;
        noiseReduction.volume = value;
        viewModel.noiseReduction = (NoiseReductionSettings) builder.k();
        // saveSettings runs only after the new message is assigned, so it sees the updated volume.
        viewModel.saveSettings();
        break;
      }
      case 1:
        setChannelLevel(0, value);
        break;
      case 2:
        setChannelTone(0, value);
        break;
      case 3:
        setChannelLevel(1, value);
        break;
      case 4:
        setChannelTone(1, value);
        break;
      default:
        throw new AssertionError("should never be called");
    }
  }

  /** Stores a new level for the given channel and pushes the settings to the view model. */
  private void setChannelLevel(int channel, float value) {
    // Builders are derived from the owner's current settings and from the chosen channel, and only
    // the level is changed. The channel builder is put back at the same index, and owner.settings
    // is replaced before being pushed, so the view and the view model get the same object.
    GeneratedMessageLite currentSettings = owner.settings;
    dxk settingsBuilder = (dxk) currentSettings.E(5);
    settingsBuilder.p(currentSettings);
    // channel is 0 or 1 from the switch, so settings.channels needs at least two entries.
    GeneratedMessageLite channelSettings = (ChannelSettings) owner.settings.channels.get(channel);
    dxk channelBuilder = (dxk) channelSettings.E(5);
    channelBuilder.p(channelSettings);
    if (!channelBuilder.b.D()) {
      channelBuilder.n();
    }
    ChannelSettings updated = (ChannelSettings) channelBuilder.b;
    updated.bits |= 1;
    updated.level = value;
    settingsBuilder.am(channel, channelBuilder);
    owner.settings = (BalanceSettings) settingsBuilder.k();
    owner.viewModel.setSettings(owner.settings);
  }

  /** Stores a new tone for the given channel and pushes the settings to the view model. */
  private void setChannelTone(int channel, float value) {
    // Same sequence as setChannelLevel, but marks bit 2 and writes tone instead of level.
    GeneratedMessageLite currentSettings = owner.settings;
    dxk settingsBuilder = (dxk) currentSettings.E(5);
    settingsBuilder.p(currentSettings);
    GeneratedMessageLite channelSettings = (ChannelSettings) owner.settings.channels.get(channel);
    dxk channelBuilder = (dxk) channelSettings.E(5);
    channelBuilder.p(channelSettings);
    if (!channelBuilder.b.D()) {
      channelBuilder.n();
    }
    ChannelSettings updated = (ChannelSettings) channelBuilder.b;
    updated.bits = 2 | updated.bits;
    updated.tone = value;
    settingsBuilder.am(channel, channelBuilder);
    owner.settings = (BalanceSettings) settingsBuilder.k();
    owner.viewModel.setSettings(owner.settings);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Only the final value is announced, once the drag ends, rather than on every progress step.
    int progress = seekBar.getProgress();
    Object args[] = new Object[1];
    args[0] = progress;
    CharSequence message =
            owner.activity.getString(R.string.bass_treble_slider_readout_response, args);
    seekBar.announceForAccessibility(message);
  }
}
