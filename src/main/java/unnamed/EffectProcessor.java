package unnamed;

/** A Dynamic Processing Effect that applies balance settings. */
interface EffectProcessor {

  /**
   * Release the processor.
   */
  void release();

  /**
   * Enable the processor.
   */
  void enable();

  /**
   * Apply DPE settings.
   * @param isSettingsEnabled is the setting enabled.
   * @param balanceSettings the balance settings.
   */
  void apply(boolean isSettingsEnabled, BalanceSettings balanceSettings);
}
