package com.google.android.accessibility.soundamplifier.audio;

import android.os.Build;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.common.primitives.Floats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Locale;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * {@link SoundEffectImpl} allows getting/setting effect coefficients and get/set audio data.
 */
public class SoundEffectImpl implements SoundEffect {
  /** The tag name. */
  private static final String TAG = "SoundEffectImpl";

  /**
   * Band 0 of the energy bands holds everything below 100 Hz and is never summed or scaled, so
   * energy work starts at band 1.
   */
  private static final int BAND_START_POINT = 1;

  /**
   * Starting values for the per-band min and max search: any real variance replaces them on the
   * first point.
   */
  private static final float MAX_SOUND_VALUE = 100000000;
  private static final float MIN_SOUND_VALUE = -10000000;
  private static final boolean IS_DOGFOOD_VERSION = true;

  private static final int DECIBEL_MIN = -12;
  private static final int DECIBEL_MAX = 12;

  /** {@link EffectCoefficientData} represents the type of effect coefficient to get or set. */
  @Retention(RetentionPolicy.SOURCE)
  public @interface EffectCoefficientData {
    int GAIN = 0;
    int RATIO = 1;
    int RIGHT_EAR_GAIN = 2;
    int RIGHT_EAR_RATIO = 3;
  }

  /** {@link EffectBandRange} represents the range of different bands for gain average. */
  @Retention(RetentionPolicy.SOURCE)
  public @interface EffectBandRange {
    /**
     * Lower edges in Hz, matched against each bin's frequency by floor lookup. A bin at 500 Hz
     * falls under BAND_2 (375).
     */
    int BAND_0 = 0;
    int BAND_1 = 100;
    int BAND_2 = 375;
    int BAND_3 = 775;
    int BAND_4 = 1250;
    int BAND_5 = 1800;
    int BAND_6 = 2550;
    int BAND_7 = 3600;
    int BAND_8 = 5000;
    int BAND_9 = 7200;
    int BAND_10 = 12000;
    int BAND_11 = 16000;
  }

  private float[] magnitudeAverageBands;
  private float[] magnitudeVariableAverageBands;
  private float[] magnitudeVariableMinBands;
  private float[] magnitudeVariableMaxBands;
  private float[] magnitudeEnergyBands;
  private float[] energyScaleBands;

  private float[] noiseReductionCutOff;
  private float noiseReductionFactor = 0.0f;
  private float inputCorrectionDbLeft = 0.0f;
  private float inputCorrectionDbRight = 0.0f;

  AAudio soundAmplifier;
  DynamicsProcessingManager dynamicsProcessing;

  private float inputLevelLeft;
  private float inputLevelRight;

  private float boostLeft;
  private float toneLeft;
  private float boostRight;
  private float toneRight;

  private int[] frequencyBandsDistribution;

  private NavigableMap<Integer, Integer> map;
  private int dynamicsProcessingType;
  private int boostIndex = 0;
  private int toneIndex = 0;
  private int rightEarBoostIndex = 0;
  private int rightEarToneIndex = 0;

  private boolean isEffectEnabled = false;

  /** Returns the instance of {@link SoundEffectImpl}. */
  public static SoundEffectImpl getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Sets dynamics processing type.
   * @param type the dynamics processing type; only type 1 is allowed before Android P
   * */
  @Override
  public synchronized void setDynamicsProcessingType(int type) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P
        && type != 1) {
      throw new IllegalStateException("Unexpected depType before P");
    }
    dynamicsProcessingType = type;
  }

  int getDynamicsProcessingType() {
    return dynamicsProcessingType;
  }

  // Lazy loading implementation for SoundAmplifier.

  AAudio getSoundAmplifier() {
    if (ExceptionUtils.checkNull(soundAmplifier)) {
      soundAmplifier = SoundAmplifierAAudio.getInstance();
    }
    return soundAmplifier;
  }

  // Lazy loading implementation for DynamicProcessManager.

  DynamicsProcessingManager getDynamicProcessingManager() {
    if (ExceptionUtils.checkNull(dynamicsProcessing)) {
      if (getDynamicsProcessingType() == 1) {
        dynamicsProcessing = new DynamicsProcessingManagerAAudioImpl();
      } else {
        dynamicsProcessing = new DynamicsProcessingManagerImpl();
      }
    }
    return dynamicsProcessing;
  }

  // Helper method to obtain SoundEffectCoefficients instance.

  SoundEffectCoefficients getSoundEffectCoefficients() {
    return getDynamicsProcessingType() == 1
        ? SoundEffectCoefficientsSingletonHolderAAudio.getInstance()
        : SoundEffectCoefficientsSingletonHolder.getInstance();
  }

  /**
   * Starts sound effect work on the AudioTrack given by {@code audioSessionId} with parameters like
   * {@code isMediaAmplified}, {@code leftEarLoudness}, {@code rightEarLoudness}, {@code
   * leftEarTuning}, {@code rightEarTuning} and {@code microphoneLevel}.
   *
   * @param audioSessionId {@code int} representing the id of audio track to apply effect.
   * @param leftEarLoudness {@code float} representing the left ear loudness.
   * @param rightEarLoudness {@code float} representing the right ear loudness.
   * @param leftEarTuning {@code float} representing the left ear tuning.
   * @param rightEarTuning {@code float} representing the right ear tuning.
   * @param microphoneLevel {@code float} representing the microphone level.
   * @param isMediaAmplified {@code boolean} representing whether the {@link SoundEffect} is used
   *     for media or microphone.
   */
  @Override
  public void startSoundEffect(
      int audioSessionId,
      float leftEarLoudness,
      float rightEarLoudness,
      float leftEarTuning,
      float rightEarTuning,
      float microphoneLevel,
      boolean isMediaAmplified) {
    // Enabling and the initial metric config only happen if the engine initialized.
    // Noise-reduction arrays and the frequency map are still prepared either way.
    if (initDynamicsProcessing(audioSessionId)) {
      isEffectEnabled = true;
      setProcessEnabled(true);
      initMetricConfig(leftEarLoudness, rightEarLoudness, leftEarTuning, rightEarTuning,
          microphoneLevel);
    }
    initNoiseReductionArrays();
    if (!isMediaAmplified) {
      computeFrequencyDistribution();
    }
  }

  @Override
  public void stopSoundEffect() {
    // The flag is cleared first so updatePreEqualizerCoefficients stops touching the engine.
    isEffectEnabled = false;
    // This must run before the release: the release nulls the manager, and a later call would
    // build and disable a fresh one.
    setProcessEnabled(false);
    releaseDynamicsProcessing();
  }

  /** Initializes the {@link DynamicsProcessingManager}. */
  private boolean initDynamicsProcessing(int audioSessionId) {
    // Creates a dynamic processing engine and initialize it.
    return getDynamicProcessingManager().initialize(audioSessionId);
  }

  /** Applies the boost and tone of both channels and the input level to both channels. */
  @Override
  public void initMetricConfig(
      float boostLeft, float boostRight, float toneLeft, float toneRight, float inputLevel) {
    setBoost(0, boostLeft);
    setBoost(1, boostRight);
    setTone(0, toneLeft);
    setTone(1, toneRight);
    setInputLevel(0, inputLevel);
    setInputLevel(1, inputLevel);
  }

  private void setProcessEnabled(boolean enabled) {
    getDynamicProcessingManager().setProcessEnabled(enabled);
  }

  /**
   * Sets input channel gain from a seek bar level.
   *
   * @param channel Index of channel.
   * @param levelSeekBar Seek bar level for channel.
   */
  @Override
  public void setInputLevel(int channel, float levelSeekBar) {
    if (channel == 0) {
      // The level is stored so a later correction change can be reapplied on top of it.
      this.inputLevelLeft = levelSeekBar;
      applyInputLevel(channel, levelSeekBar, inputCorrectionDbLeft);
    } else if (channel == 1) {
      this.inputLevelRight = levelSeekBar;
      applyInputLevel(channel, levelSeekBar, inputCorrectionDbRight);
    } else {
      throw new IllegalStateException("Unexpected channel: " + channel);
    }
  }

  /** Sets a correction input gain and applies it together with the current input level. */
  @Override
  public void setInputLevelCorrectionDb(int channel, float correctionDb) {
    if (channel == 0) {
      this.inputCorrectionDbLeft = correctionDb;
      // The stored seek bar level is reused, so the correction takes effect without a new level.
      applyInputLevel(channel, inputLevelLeft, correctionDb);
    } else if (channel == 1) {
      this.inputCorrectionDbRight = correctionDb;
      applyInputLevel(channel, inputLevelRight, correctionDb);
    } else {
      throw new IllegalStateException("Unexpected channel: " + channel);
    }
  }

  /**
   * Calculates the index of boosts coeffs by considering the corresponding level.
   *
   * @param channel Boost side, 0 for left and 1 for right
   * @param levelSeekBar Boost level, ranged from 0 to 1
   */
  @Override
  public void setBoost(int channel, float levelSeekBar) {
    if (channel == 0) {
      this.boostLeft = levelSeekBar;
      applyEffectCoefficients(channel, levelSeekBar, toneLeft);
    } else if (channel == 1) {
      this.boostRight = levelSeekBar;
      applyEffectCoefficients(channel, levelSeekBar, toneRight);
    } else {
      throw new IllegalStateException("Unexpected channel: " + channel);
    }
  }

  /**
   * Calculates the index of tone coeffs by considering the corresponding level.
   *
   * @param channel Tone side, 0 for left and 1 for right
   * @param levelSeekBar Tone level, ranged from 0 to 1
   */
  @Override
  public void setTone(int channel, float levelSeekBar) {
    if (channel == 0) {
      this.toneLeft = levelSeekBar;
      applyEffectCoefficients(channel, boostLeft, levelSeekBar);
    } else if (channel == 1) {
      this.toneRight = levelSeekBar;
      applyEffectCoefficients(channel, boostRight, levelSeekBar);
    } else {
      throw new IllegalStateException("Unexpected channel: " + channel);
    }
  }

  /** Applies channel gain. */
  private void applyInputLevel(
      int channel, float levelSeekBar, float correctionDb) {
    // Maps the seek bar level linearly onto the range [DECIBEL_MIN, DECIBEL_MAX] dB.
    float levelDb = ((DECIBEL_MAX - DECIBEL_MIN) * levelSeekBar) + DECIBEL_MIN;
    // The logged dB excludes the correction, which is added just below. With level 0.5 and a 3 dB
    // correction, it logs 0 dB and applies 3 dB.
    Log.v(
        TAG,
        "seek bar input level = "
            + levelSeekBar
            + ", level dB = "
            + levelDb
            + ", "
            + "correction dB = "
            + correctionDb);
    levelDb += correctionDb;
    getDynamicProcessingManager().setInputGainByChannelIndex(channel, levelDb);
  }

  /** Refers to {@link #setBoost(int, float)} and {@link #setTone(int, float)}. */
  private void applyEffectCoefficients(
      int channel, float boost, float tone) {
    int boostSize = getSoundEffectCoefficients().getBoostSize();
    int toneSize = getSoundEffectCoefficients().getToneSize();
    // Truncation maps the 0..1 level onto table indexes. With size 5, 0.5 gives 2, and 1.0 gives
    // 5, which is clamped to 4 below.
    int boostIndex = (int) (boostSize * boost);
    int toneIndex = (int) (toneSize * tone);

    if (boostIndex > boostSize - 1) {
      boostIndex = boostSize - 1;
    }

    if (toneIndex > toneSize - 1) {
      toneIndex = toneSize - 1;
    }

    // Any channel other than 0 is stored as the right ear.
    if (channel == 0) {
      this.boostIndex = boostIndex;
      this.toneIndex = toneIndex;
    } else {
      this.rightEarBoostIndex = boostIndex;
      this.rightEarToneIndex = toneIndex;
    }
    Log.v(TAG, String.format(Locale.US, "matrix [%d][%d]", boostIndex, toneIndex));
    applyEffectCoefficientsInternal(
        channel, getSoundEffectCoefficients().getDlMatricesElement(boostIndex, toneIndex));
  }

  private void applyEffectCoefficientsInternal(
      int channel, SoundEffectCoefficients.DlCoefficients coefficients) {
    // Only channels 0 and 1 exist; anything else is ignored without error.
    if (channel < 0 || channel >= 2) {
      return;
    }
    int length = coefficients.gain.length;
    DynamicsProcessingManager.MbcBandBuilder mbcBandBuilder;

    // At most 11 bands are set, limited also by the gain array length. cutoff, ratio and threshold
    // are read at the same index, so they must be at least as long as gain.
    for (int i = 0; i < length && i < 11; i++) {
      mbcBandBuilder =
          new DynamicsProcessingManager.MbcBandBuilder(
              true,
              coefficients.cutoff[i],
              10f, // Attack time
              40f, // Release time
              coefficients.ratio[i],
              coefficients.threshold[i],
              0f,
              -90f,
              1f,
              0f,
              0f);
      getDynamicProcessingManager().setMbcBandByChannelIndex(channel, i, mbcBandBuilder);
    }

    DynamicsProcessingManager.EqBandBuilder eqBandBuilder;
    for (int i = 0; i < length && i < 11; i++) {
      eqBandBuilder =
          new DynamicsProcessingManager.EqBandBuilder(true, coefficients.cutoff[i],
              coefficients.gain[i]);
      getDynamicProcessingManager().setPostEqBandByChannelIndex(channel, i, eqBandBuilder);
    }
  }

  @Override
  public int getBoostIndex(int channel) {
    // Any channel other than 0 reads the right-ear index.
    if (channel == 0) {
      return boostIndex;
    } else {
      return rightEarBoostIndex;
    }
  }

  @Override
  public int getToneIndex(int channel) {
    if (channel == 0) {
      return toneIndex;
    } else {
      return rightEarToneIndex;
    }
  }

  /** Gets the gain coefficients from SoundEffectCoefficients. */
  @Override
  public float[] getEffectGainData(int boostIndex, int toneIndex) {
    return getSoundEffectCoefficients().getDlMatricesElement(boostIndex, toneIndex).gain;
  }

  /** Gets the ratio coefficients from SoundEffectCoefficients. */
  @Override
  public float[] getEffectRatioData(int boostIndex, int toneIndex) {
    return getSoundEffectCoefficients().getDlMatricesElement(boostIndex, toneIndex).ratio;
  }

  /**
   * Gets the effect coefficient according to the data type and the current boost and tone index of
   * the {@link SoundEffectCoefficients} matrix.
   */
  @Override
  public float[] getEffectCoefficientData(@EffectCoefficientData int dataType) {
    // These read the indexes last stored by applyEffectCoefficients, not the current seek bar
    // levels.
    switch (dataType) {
      case EffectCoefficientData.GAIN:
        return getEffectGainData(boostIndex, toneIndex);
      case EffectCoefficientData.RATIO:
        return getEffectRatioData(boostIndex, toneIndex);
      case EffectCoefficientData.RIGHT_EAR_GAIN:
        return getEffectGainData(rightEarBoostIndex, rightEarToneIndex);
      case EffectCoefficientData.RIGHT_EAR_RATIO:
        return getEffectRatioData(rightEarBoostIndex, rightEarToneIndex);
      default:
        throw new IllegalArgumentException("Illegal data type.");
    }
  }

  private void releaseDynamicsProcessing() {
    Log.v(TAG, "closing native sound amplifier engine");
    getDynamicProcessingManager().releaseDynamicsProcessing();
    // The next access creates a new manager, picking up the current dynamics processing type.
    dynamicsProcessing = null;
  }

  void initNoiseReductionArrays() {
    // All band arrays are reallocated here, which zeroes the accumulators. The cutoff array is
    // then handed to the manager, which returns the filled version.
    initializeBandsArray();
    noiseReductionCutOff = getDynamicProcessingManager().getNoiseReductionCutOffArray(
        noiseReductionCutOff);
  }

  /**
   * Analyzes sound energy and update EQ with pre-equalizer coefficients
   * for noise reduction.
   */
  @Override
  public void updatePreEqualizerCoefficients() {
    // analyzeSoundMagnitudeData dereferences the band arrays, which initNoiseReductionArrays
    // allocates during start.
    if (!this.isEffectEnabled) {
      Log.d(TAG, "Sound effect disable that should not update array.");
      return;
    }
    analyzeSoundMagnitudeData();
    applyPreEqualizerCoefficientsInternal();
  }

  @Override
  public float getNoiseReductionFactor() {
    return noiseReductionFactor;
  }

  @Override
  public void setNoiseReductionFactor(float level) {
    noiseReductionFactor = level;
  }

  @Override
  public float[] getMagnitudeAverage() {
    // This is the per-band scaled energy from computeEnergy, valid at indexes 1 to 10; index 0
    // stays zero.
    return energyScaleBands;
  }

  void initializeBandsArray() {
    // Creates arrays for computing sound magnitude data if needed.
    noiseReductionCutOff = new float[32];
    magnitudeAverageBands = new float[32];
    magnitudeVariableAverageBands = new float[32];
    magnitudeVariableMinBands = new float[32];
    magnitudeVariableMaxBands = new float[32];
    magnitudeEnergyBands = new float[11];
    energyScaleBands = new float[11];
  }

  float getBoostLeft() {
    return boostLeft;
  }

  float getToneLeft() {
    return toneLeft;
  }

  float getBoostRight() {
    return boostRight;
  }

  float getToneRight() {
    return toneRight;
  }

  float[] getNoiseReductionCutOff() {
    return noiseReductionCutOff;
  }

  float[] getMagnitudeAverageBands() {
    return magnitudeAverageBands;
  }

  float[] getMagnitudeVariableAverageBands() {
    return magnitudeVariableAverageBands;
  }

  float[] getMagnitudeVariableMinBands() {
    return magnitudeVariableMinBands;
  }

  float[] getMagnitudeVariableMaxBands() {
    return magnitudeVariableMaxBands;
  }

  float getMaxSoundValue() {
    return MAX_SOUND_VALUE;
  }

  float getMinSoundValue() {
    return MIN_SOUND_VALUE;
  }

  void analyzeSoundMagnitudeData() {
    float[] magnitudeVariance = getSoundAmplifier().getMagnitudeVariance();
    float[] magnitudeAverage = getSoundAmplifier().getMagnitudeAverage();
    int samplingRate = getSoundAmplifier().getSamplingRate();

    if (ExceptionUtils.checkNull(magnitudeVariance)
        || ExceptionUtils.checkNull(magnitudeAverage)) {
      Log.v(TAG, "Magnitude data is null");
      return;
    }

    Arrays.fill(magnitudeAverageBands, 0f);
    Arrays.fill(magnitudeVariableAverageBands, 0f);
    int i = 0;
    int j = 0;
    int pointBandsCount = 0;
    int averageSize = magnitudeAverage.length;
    // Bin i lies at i * samplingRate / magnitudeSize Hz. With 48000 Hz and 256 variance values,
    // magnitudeSize is 512 and bin 10 is 937.5 Hz.
    int magnitudeSize = magnitudeVariance.length * 2;
    magnitudeVariableMinBands[0] = getMaxSoundValue();
    magnitudeVariableMaxBands[0] = getMinSoundValue();

    while (j < 32 && i < averageSize) {
      float magnitudeIndex = (float) i * samplingRate / magnitudeSize;

      // A bin below band j's cutoff is added to band j. Otherwise band j is finalized and the same
      // bin is retried against band j + 1.
      if (magnitudeIndex < noiseReductionCutOff[j]) {
        magnitudeAverageBands[j] += magnitudeAverage[i] * magnitudeAverage[i];
        magnitudeVariableAverageBands[j] += magnitudeVariance[i];

        if (magnitudeVariance[i] < magnitudeVariableMinBands[j]) {
          magnitudeVariableMinBands[j] = magnitudeVariance[i];
        }

        if (magnitudeVariance[i] > magnitudeVariableMaxBands[j]) {
          magnitudeVariableMaxBands[j] = magnitudeVariance[i];
        }

        pointBandsCount += 1;
        i += 1;
      } else {
        if (pointBandsCount > 0) {
          // The band's average becomes the RMS of its magnitudes and its variance becomes the
          // mean; empty bands keep their sums.
          magnitudeAverageBands[j] = (float) Math.sqrt(magnitudeAverageBands[j] / pointBandsCount);
          magnitudeVariableAverageBands[j] /= (float) pointBandsCount;
        }

        pointBandsCount = 0;
        j += 1;

        if (j < 32) {
          magnitudeVariableMinBands[j] = getMaxSoundValue();
          magnitudeVariableMaxBands[j] = getMinSoundValue();
        }
      }
    }

    // Points still pending when the loop ends are averaged into the current band.
    if (pointBandsCount > 0) {
      magnitudeAverageBands[j] =
          (float)
              Math.sqrt(
                  magnitudeAverageBands[j]
                      / pointBandsCount);
      magnitudeVariableAverageBands[j] /=
          (float) pointBandsCount;
    }
  }

  /** Applies attenuation based on sound energy computed by analyzeSoundMagnitudeData(). */
  private void applyPreEqualizerCoefficientsInternal() {
    // A zero average would make linearToDecibel return negative infinity, so no band is updated
    // until every band has energy.
    if (isFloatArrayExistZero(magnitudeAverageBands)) {
      return;
    }

    float attenuationMinDb = 0f;
    float attenuationDecibelThreshold = 20f;
    float attenuationMaxDb = 20f;
    float attenuationUnitIncrease = attenuationMaxDb;
    float attenuationMaxLimit = 1;
    float attenuationFactorTmp;
    float attenuationFactorSpan = attenuationDecibelThreshold - attenuationMinDb;

    float gain;
    float varianceDecibel;
    float averageDecibel;
    float attenuationFactor;

    for (int i = 0; i < 32; i++) {
      averageDecibel = (float) linearToDecibel(magnitudeAverageBands[i]);
      varianceDecibel =
          (float)
              linearToDecibel(
                  magnitudeAverageBands[i] + (float) Math.sqrt(magnitudeVariableAverageBands[i]));
      // This is the spread, in dB, between average plus one standard deviation and the average.
      // Steady bands have a small spread and so get more attenuation.
      attenuationFactorTmp = Math.abs(varianceDecibel - averageDecibel);

      // With factor 1 and a 5 dB spread: 1 * (20 - 5) / 20 = 0.75, which becomes a 15 dB cut. A
      // spread of 20 dB or more gives no cut.
      attenuationFactor = noiseReductionFactor
          * (attenuationDecibelThreshold - attenuationFactorTmp)
          / attenuationFactorSpan;
      attenuationFactor = Floats.constrainToRange(attenuationFactor, 0, attenuationMaxLimit);

      gain = attenuationFactor * attenuationUnitIncrease;

      DynamicsProcessingManager.EqBandBuilder builder =
          new DynamicsProcessingManager.EqBandBuilder(true, noiseReductionCutOff[i], -gain);
      getDynamicProcessingManager().setPreEqBandAllChannels(i, builder);
    }
  }

  private static boolean isFloatArrayExistZero(float[] floatArray) {
    for (float f : floatArray) {
      if (f == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Computes the band of each magnitude frequency value and stores it in
   * {@link #frequencyBandsDistribution}.
   */
  private void computeFrequencyDistribution() {

    float[] magnitudeAverage = getSoundAmplifier().getMagnitudeAverage();
    float[] magnitudeVariance = getSoundAmplifier().getMagnitudeVariance();

    if (isAAudioNativeNotReady(magnitudeAverage, magnitudeVariance)) {
      return;
    }

    int samplingRate = getSoundAmplifier().getSamplingRate();
    int magnitudeSize = magnitudeVariance.length * 2;
    frequencyBandsDistribution = new int[magnitudeAverage.length];

    for (int i = 0; i < frequencyBandsDistribution.length; i++) {
      float bandIndex = (float) i * samplingRate / magnitudeSize;
      // BAND_0 is key 0, so any non-negative frequency finds an entry. Bins below 100 Hz map to 0;
      // 16000 Hz and above map to 11.
      frequencyBandsDistribution[i] = getMappingMap().floorEntry((int) bandIndex).getValue();
    }
  }

  int[] getFrequencyBandsDistribution() {
    return frequencyBandsDistribution;
  }

  /** Computes and analyzes the energy of each band from the magnitude average. */
  @Override
  public void computeEnergy() {

    float[] magnitudeAverage = getSoundAmplifier().getMagnitudeAverage();
    float[] magnitudeVariance = getSoundAmplifier().getMagnitudeVariance();

    if (isAAudioNativeNotReady(magnitudeAverage, magnitudeVariance)) {
      return;
    }

    // The media path skips this at start, so the map is built on first use here.
    if (frequencyBandsDistribution == null) {
      computeFrequencyDistribution();
    }

    Arrays.fill(magnitudeEnergyBands, 0f);
    int magnitudeSize = magnitudeVariance.length * 2;
    // This is one less than the variance length, so the last bin is never read.
    int bandEnd = magnitudeSize / 2 - 1;
    int i = 0;
    int j = BAND_START_POINT;

    while (j < 11 && i < bandEnd) {
      int distributionIndex = frequencyBandsDistribution[i];
      // Bins in band 0 are skipped.
      if (distributionIndex == 0) {
        i += 1;
        continue;
      }

      // A bin from a later band closes band j: its sum becomes a root and j advances without
      // consuming the bin. Bins of band 11 are never summed, since j stops at 10.
      if (j != distributionIndex) {
        magnitudeEnergyBands[j] = (float) Math.sqrt(magnitudeEnergyBands[j]);
        j += 1;
      } else {
        magnitudeEnergyBands[j] += magnitudeAverage[i] * magnitudeAverage[i];
        i += 1;
      }
    }

    resetBandDataScale();
  }

  private void resetBandDataScale() {
    for (int i = BAND_START_POINT; i < 11; i++) {
      // A zero band would give negative infinity in dB, so it keeps its previous scale value.
      if (magnitudeEnergyBands[i] == 0f) {
        continue;
      }

      energyScaleBands[i] = getPositiveRange((float) linearToDecibel(magnitudeEnergyBands[i]));
    }
  }

  float[] getEnergyScaleBands() {
    return energyScaleBands;
  }

  /**
   * The native side reports null arrays until it produces data.
   */
  private static boolean isAAudioNativeNotReady(float[]... magnitudeLists) {
    for (float[] data : magnitudeLists) {
      if (data == null) {
        return true;
      }
    }
    return false;
  }

  private static class SingletonHolder {
    private static final SoundEffectImpl instance = new SoundEffectImpl();
  }

  private static class SoundEffectCoefficientsSingletonHolder {
    private static final SoundEffectCoefficients singletonHolder =
        new SoundEffectCoefficientsImpl();

    private static SoundEffectCoefficients getInstance() {
      return singletonHolder;
    }
  }

  private static class SoundEffectCoefficientsSingletonHolderAAudio {
    private static final SoundEffectCoefficients singletonHolder =
        new SoundEffectCoefficientsAAudioImpl();

    private static SoundEffectCoefficients getInstance() {
      return singletonHolder;
    }
  }

  private NavigableMap<Integer, Integer> getMappingMap() {
    if (map == null) {
      map = new TreeMap<>();
      map.put(EffectBandRange.BAND_0, BAND_START_POINT - 1);
      map.put(EffectBandRange.BAND_1, BAND_START_POINT);
      map.put(EffectBandRange.BAND_2, BAND_START_POINT + 1);
      map.put(EffectBandRange.BAND_3, BAND_START_POINT + 2);
      map.put(EffectBandRange.BAND_4, BAND_START_POINT + 3);
      map.put(EffectBandRange.BAND_5, BAND_START_POINT + 4);
      map.put(EffectBandRange.BAND_6, BAND_START_POINT + 5);
      map.put(EffectBandRange.BAND_7, BAND_START_POINT + 6);
      map.put(EffectBandRange.BAND_8, BAND_START_POINT + 7);
      map.put(EffectBandRange.BAND_9, BAND_START_POINT + 8);
      map.put(EffectBandRange.BAND_10, BAND_START_POINT + 9);
      map.put(EffectBandRange.BAND_11, BAND_START_POINT + 10);
    }
    return map;
  }

  /**
   * Converts physical linear value to decibel value.
   */
  private static double linearToDecibel(float linearValue) {
    // This is the amplitude ratio in dB; 10 gives 20 dB and 0 gives negative infinity.
    return 20.0 * Math.log10(linearValue);
  }

  /**
   * Converts float value to positive corresponding integer.
   */
  private static int getPositiveRange(float dataRange) {
    float decimals = getDecimalBits(dataRange);
    float target = (float) Math.pow(10, decimals);
    return Math.round(target * dataRange);
  }

  /**
   * Gets decimal bits from float value.
   */
  private static float getDecimalBits(float seekBarValue) {
    // Integral values have no decimal bits.
    if (0d == seekBarValue % 1) {
      return 0;
    }

    // Digits are counted after the '.' in Float.toString. For 12.25, that is 5 - 2 - 1 = 2.
    String target = String.valueOf(seekBarValue);
    return target.length() - target.indexOf('.') - 1;
  }
}
