package unnamed;

/**
 * Interface for setting preset to compressor, EQ and limiter.
 */
public interface ProcessingConfig {

  /**
   * Set the preset index.
   *
   * @param presetIndex to set.
   */
  void setPreset(int presetIndex);

  /**
   * Sets a channelConfig to set compressor settings for multiple-bands.
   *
   * @param channelConfig for multi-bands compressor settings.
   */
  void setChannelConfig(ChannelConfig channelConfig);

  /**
   * Sets a spectrumConfig to set compressor suppression and gain params.
   *
   * @param spectrumConfig parameters.
   */
  void setFilter(SpectrumConfig spectrumConfig);

  /**
   * Sets volume.
   *
   * @param level to set.
   */
  void setVolume(float level);

  /**
   * Returns the equalizer config.
   *
   * @return EqualizerConfig for current preset.
   */
  EqualizerConfig getEqualizerConfig();

  /**
   * Returns the compressor config.
   *
   * @return the compressor settings for current preset.
   */
  NoiseReductionSettings getCompressorConfig();
}
