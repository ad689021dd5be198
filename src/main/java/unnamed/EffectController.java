/*
 * Keeps the current effect settings, the enable flag, the ducking state and the active
 * EffectProcessor. updateSettings and setDucked both end by applying a copy of the stored
 * settings, with a ducking gain offset, to the processor. setProcessor swaps processors and then
 * reapplies the stored settings. Settings messages are changed through builders that are made
 * mutable before each write.
 */
package unnamed;

public final class EffectController {

  public boolean active;
  public Object settings;
  public Object processor;
  public boolean ducked;

  /**
   * Leaves every field at its Java default: settings and processor null, active and ducked false.
   */
  public EffectController(byte[] unused) {}

  public EffectController() {
    active = true;
    settings = defaultSettings();
    ducked = false;
  }

  /**
   * Order matters: the old processor is released before the new one is stored and enabled, and
   * then the kept settings are applied to it.
   */
  public void setProcessor(EffectProcessor processor, boolean isSettingsEnabled) {

    // deactivate the DPE before change.
    Object previous = this.processor;
    if (previous != null) {
      ((EffectProcessor) previous).release();
    }

    // change the DPE
    this.processor = processor;

    // enable the DPE
    processor.enable();

    // store the flag in the kept settings, then apply them with the ducking gain.
    ProtoMessage current = (ProtoMessage) settings;
    // runMethod(5) yields a builder that is merged with the current message; copyOnWrite runs when
    // its instance is not yet mutable, before any field is written.
    ProtoBuilder builder = (ProtoBuilder) current.runMethod(5);
    builder.mergeFrom(current);
    if (!builder.instance.isMutable()) {
      builder.copyOnWrite();
    }
    BalanceSettings updated = (BalanceSettings) builder.instance;
    updated.bitField0 |= 1;
    // The flag is stored as stereoLink, and bit 1 marks that field as set.
    updated.stereoLink = isSettingsEnabled;
    settings = (BalanceSettings) builder.build();
    updateSettings(active, (BalanceSettings) settings);
  }

  public void releaseProcessor() {
    if (this.processor != null) {
      ((EffectProcessor) this.processor).release();
    }
  }

  /**
   * Set ducking state
   *
   * @param ducked flag.
   */
  public void setDucked(boolean ducked) {
    // Reapplies the stored settings so the ducking offset takes effect at once.
    this.ducked = ducked;
    updateSettings(this.active, (BalanceSettings) this.settings);
  }

  public void updateSettings(boolean isSettingsEnabled, BalanceSettings settings) {
    this.active = isSettingsEnabled;
    this.settings = settings;
    ProtoBuilder builder = (ProtoBuilder) settings.runMethod(5);
    builder.mergeFrom(settings);
    // Ducking subtracts 20 dB from the stored gain, so gainDb 3 reaches the processor as -17 while
    // ducked and as 3 otherwise. Bit 2 marks gainDb as set.
    float gain = ((BalanceSettings) this.settings).gainDb + (this.ducked ? -20.0F : 0.0F);
    if (!builder.instance.isMutable()) {
      builder.copyOnWrite();
    }
    BalanceSettings updated = (BalanceSettings) builder.instance;
    updated.bitField0 |= 2;
    updated.gainDb = gain;
    // With no processor, the settings are only stored and are applied at the next setProcessor.
    if (this.processor != null) {
      ((EffectProcessor) this.processor).apply(isSettingsEnabled, (BalanceSettings) builder.build());
    }
  }

  /**
   * Builds two channels, each with inputBackoff and outputBackoff 0.5, then sets stereoLink true
   * and inputGain 0. Each has-bit is set together with its field.
   */
  public static BalanceSettings defaultSettings() {
    ProtoBuilder settings = BalanceSettings.DEFAULT_INSTANCE.newBuilder();

    ProtoBuilder channelEffect = ChannelSettings.DEFAULT_INSTANCE.newBuilder();
    if (!channelEffect.instance.isMutable()) {
      channelEffect.copyOnWrite();
    }
    ChannelSettings channel = (ChannelSettings) channelEffect.instance;
    channel.bitField0 |= 1;
    channel.inputBackoff = 0.5F;
    if (!channelEffect.instance.isMutable()) {
      channelEffect.copyOnWrite();
    }
    channel = (ChannelSettings) channelEffect.instance;
    channel.bitField0 |= 2;
    channel.outputBackoff = 0.5F;
    settings.addChannel(channelEffect);

    channelEffect = ChannelSettings.DEFAULT_INSTANCE.newBuilder();
    if (!channelEffect.instance.isMutable()) {
      channelEffect.copyOnWrite();
    }
    channel = (ChannelSettings) channelEffect.instance;
    channel.bitField0 |= 1;
    channel.inputBackoff = 0.5F;
    if (!channelEffect.instance.isMutable()) {
      channelEffect.copyOnWrite();
    }
    channel = (ChannelSettings) channelEffect.instance;
    channel.bitField0 |= 2;
    channel.outputBackoff = 0.5F;
    settings.addChannel(channelEffect);

    if (!settings.instance.isMutable()) {
      settings.copyOnWrite();
    }
    BalanceSettings balance = (BalanceSettings) settings.instance;
    balance.bitField0 |= 1;
    balance.stereoLink = true;
    if (!settings.instance.isMutable()) {
      settings.copyOnWrite();
    }
    balance = (BalanceSettings) settings.instance;
    balance.bitField0 |= 4;
    balance.inputGain = 0.0F;

    return (BalanceSettings) settings.build();
  }
}
