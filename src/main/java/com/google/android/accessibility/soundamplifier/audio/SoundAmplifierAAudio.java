/*
 * Wraps a native audio engine behind the AAudio interface through one native handle, which
 * nativeCreate makes and nativeDestroy frees. initializeIfNecessary rebuilds that handle: it
 * closes any old one, creates a new one, then pushes dynamics-processing settings chosen by the
 * type SoundEffectImpl reports. Every other AAudio method passes the current handle, with its own
 * arguments, to a matching native method and returns the native status or data unchanged. Stream
 * status codes come back through audioStreamStatusHandle, which hands them to the listener stored
 * by setStreamStatusChangedListener. getInstance gives a shared instance, but the public
 * constructor lets callers make more.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.os.Build;
import android.util.Log;

import java.util.Locale;

class SoundAmplifierAAudio implements AAudio {

  private static final String TAG = "SoundAmplifierAAudio";

  // Load native library at runtime
  static {
    // A load failure is logged and swallowed, so the class still initializes, but any later native
    // method call then throws UnsatisfiedLinkError.
    try {
      System.loadLibrary("sound_amplifier_lib_native");
    } catch (UnsatisfiedLinkError e) {
      Log.e(TAG, "UnsatisfiedLinkError: " + e);
      e.printStackTrace();
    }
  }

  /**
   * Zero means there is no native object; initNative sets it and close resets it before
   * destroying.
   */
  private long nativeSoundAmplifier = 0L;

  private OnAAudioStreamStatusChangedListener onAAudioStreamStatusChangedListener;

  public SoundAmplifierAAudio() {}

  /**
   * The holder class is initialized only on the first getInstance call, so the shared instance is
   * built lazily and once, under the JVM's class-initialization locking.
   */
  private static class SingletonHolder {
    private static final SoundAmplifierAAudio instance = new SoundAmplifierAAudio();
  }

  public static SoundAmplifierAAudio getInstance() {
    return SoundAmplifierAAudio.SingletonHolder.instance;
  }

  @Override
  public void initializeIfNecessary() {
    // Order matters: initialDpeParameters() sends its settings through the handle that
    // initNative() sets. Each call releases any existing native object, then creates a new one.
    close();
    initNative();
    initialDpeParameters();
  }

  private void initNative() {
    Log.v(TAG, "create native object");
    nativeSoundAmplifier = nativeCreate();
    // nativeCreate() will return 0L if native creation failed(return a null pointer).
    if (nativeSoundAmplifier == 0L) {
      Log.e(TAG, "SoundAmplifierAAudio native creation failed");
      // Throwing here leaves the handle at 0 and stops initializeIfNecessary before
      // initialDpeParameters runs.
      throw new IllegalArgumentException("SoundAmplifierAAudio native creation failed");
    }
    // Low latency mode is switched off straight after creation, before any dynamics-processing
    // settings are sent.
    if (isBlackListed()) {
      setLowLatencyModeEnabled(false);
      Log.e(TAG, "MMap no use");
    }
  }

  private static boolean isBlackListed() {
    return isHuawei();
  }

  /**
   * Locale.ROOT makes lowercasing independent of the device locale; a matching brand on API 28
   * returns true, while API 29 (Q) or later always returns false.
   */
  private static boolean isHuawei() {
    return Build.BRAND.toLowerCase(Locale.ROOT).contains("huawei") &&
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
  }

  private void initialDpeParameters() {
    int type = SoundEffectImpl.getInstance().getDynamicsProcessingType();
    // Type 1 gets the full default stage layout, type 0 only sets the implementation type, and any
    // other value sends nothing to native code.
    if (type == 1) {
      setDpeImplType(1);
      // Pre-EQ is set up with 32 bands, multiband compressor and post-EQ with 11 bands each, and
      // the limiter is on; the returned status is not checked.
      setDpeDefaults(
          true, SoundEffect.EffectBands.BANDS_PRE_EQUALIZER,
          true, SoundEffect.EffectBands.BANDS,
          true, SoundEffect.EffectBands.BANDS,
          true);
    } else if (type == 0) {
      setDpeImplType(0);
    }
  }

  @Override
  public int getSessionId() {
    return nativeGetSessionId(nativeSoundAmplifier);
  }

  @Override
  public void setRecordingDeviceId(int id) {
    nativeSetRecordingDeviceId(nativeSoundAmplifier, id);
  }

  @Override
  public void setPlaybackDeviceId(int playingDeviceId) {
    nativeSetPlaybackDeviceId(nativeSoundAmplifier, playingDeviceId);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // The native side has separate enable and disable entry points instead of taking a flag.
    if (enabled) {
      nativeSetEnabled(nativeSoundAmplifier);
    } else {
      nativeSetDisabled(nativeSoundAmplifier);
    }
  }

  @Override
  public void setBtScoEnabled(boolean enabled) {
    nativeSetBtScoEnabled(nativeSoundAmplifier, enabled);
  }

  @Override
  public void close() {
    Log.v(TAG, "close native object");
    // Because the handle is zeroed below, a second close finds 0 and does nothing.
    if (nativeSoundAmplifier != 0) {
      // The field is cleared before destroying, so it reads 0 afterwards even when nativeDestroy
      // reports an error; that error is only logged.
      long tempNativeSoundAmplifier = nativeSoundAmplifier;
      // Invalidate native pointer
      nativeSoundAmplifier = 0L;
      int status = nativeDestroy(tempNativeSoundAmplifier);
      if (status != 0) {
        Log.e(
            TAG,
            "Error: native SoundAmplifierAAudio destroy failed. status :" + status);
      }
    }
  }

  @Override
  public float[] getMagnitudeAverage() {
    // The array comes straight from native code with no copy or length check here.
    return nativeGetMagnitudeAverage(nativeSoundAmplifier);
  }

  @Override
  public float[] getMagnitudeVariance() {
    return nativeGetMagnitudeVariance(nativeSoundAmplifier);
  }

  @Override
  public int getSamplingRate() {
    return nativeGetSamplingRate(nativeSoundAmplifier);
  }

  @Override
  public void setStreamStatusChangedListener(
      OnAAudioStreamStatusChangedListener onAAudioStreamStatusChangedListener) {
    this.onAAudioStreamStatusChangedListener = onAAudioStreamStatusChangedListener;
  }

  @SuppressWarnings({"FunctionName", "unused"})
  public void audioStreamStatusHandle(int status) {
    // Passes the status code unchanged to the listener set most recently by
    // setStreamStatusChangedListener.
    onAAudioStreamStatusChangedListener.onCallback(status);
  }

  @Override
  public void setDpeImplType(int targetImplType) {
    nativeSetEffectImplementation(nativeSoundAmplifier, targetImplType);
  }

  @Override
  public int setDpeDefaults(boolean useForPreEq, int preEqBandCount, boolean useForMbc,
      int mbcBandCount, boolean useForPostEq, int postEqBandCount, boolean useForLimiter) {
    return nativeSetDpeDefaults(nativeSoundAmplifier, useForPreEq, preEqBandCount,
        useForMbc, mbcBandCount, useForPostEq, postEqBandCount, useForLimiter);
  }

  @Override
  public int setDpePreEqBand(int channel, int band, boolean isEnabled,
      float cutoffFrequency, float gainDb) {
    return nativeSetDpePreEqBand(nativeSoundAmplifier, channel, band, isEnabled,
        cutoffFrequency, gainDb);
  }

  @Override
  public int setDpeMbcBand(int channel, int band, boolean isEnabled, float cutoffFrequency,
      float attackTime, float releaseTime, float ratio, float thresholdDb,
      float kneeWidthDb, float noiseGateThresholdDb, float expanderRatio,
      float preGainDb, float postGainDb) {
    return nativeSetDpeMbcBand(nativeSoundAmplifier, channel, band, isEnabled, cutoffFrequency,
        attackTime, releaseTime, ratio, thresholdDb, kneeWidthDb, noiseGateThresholdDb,
        expanderRatio, preGainDb, postGainDb);
  }

  @Override
  public int setDpePostEqBand(int channel, int band, boolean isEnabled,
      float cutoffFrequency, float gainDb) {
    return nativeSetDpePostEqBand(nativeSoundAmplifier, channel, band, isEnabled,
        cutoffFrequency, gainDb);
  }

  @Override
  public int setDpeLimiter(int channel, boolean isEnabled, int linkGroup,
      float attackTime, float releaseTime, float ratio, float thresholdDb,
      float postGainDb) {
    return nativeSetDpeLimiter(nativeSoundAmplifier, channel, isEnabled, linkGroup,
        attackTime, releaseTime, ratio, thresholdDb, postGainDb);
  }

  @Override
  public int setDpeInputGain(int channel, float inputGainDb) {
    return nativeSetDpeInputGain(nativeSoundAmplifier, channel, inputGainDb);
  }

  @Override
  public int setLowLatencyModeEnabled(boolean isEnabled){
    // Also called by initNative to turn low latency off for devices matched by isBlackListed.
    return nativeSetLowLatencyModeEnabled(nativeSoundAmplifier, isEnabled);
  }

  OnAAudioStreamStatusChangedListener getOnAAudioStreamStatusChangedListener() {
    return onAAudioStreamStatusChangedListener;
  }

  /**
   * Every native method except this one takes the handle as its first argument.
   */
  native long nativeCreate();

  native int nativeDestroy(long handle);

  native void nativeSetEnabled(long handle);

  native void nativeSetDisabled(long handle);

  native int nativeGetSessionId(long handle);

  native void nativeSetRecordingDeviceId(long handle, int deviceId);

  native void nativeSetPlaybackDeviceId(long handle, int deviceId);

  native int nativeSetBtScoEnabled(long handle, boolean enabled);

  private native float[] nativeGetMagnitudeAverage(long handle);

  private native float[] nativeGetMagnitudeVariance(long handle);

  private native int nativeGetSamplingRate(long handle);

  private native void nativeSetEffectImplementation(long handle, int targetImplType);

  native int nativeSetLowLatencyModeEnabled(long handle, boolean isEnabled);

  private native int nativeSetDpeDefaults(long handle, boolean useForPreEq, int preEqBandCount,
      boolean useForMbc, int mbcBandCount, boolean useForPostEq, int postEqBandCount,
      boolean useForLimiter);

  private native int nativeSetDpePreEqBand(long handle, int channel, int band, boolean isEnabled,
      float cutoffFrequency, float gainDb);

  private native int nativeSetDpeMbcBand(long handle, int channel, int band, boolean isEnabled,
      float cutoffFrequency, float attackTime, float releaseTime, float ratio, float thresholdDb,
      float kneeWidth, float noiseGateThreshold, float expanderRatio, float preGainDb,
      float postGainDb);

  private native int nativeSetDpePostEqBand(long handle, int channel, int band, boolean isEnabled,
      float cutoffFrequency, float gainDb);

  private native int nativeSetDpeLimiter(long handle, int channel, boolean isEnabled, int linkGroup,
      float attackTime, float releaseTime, float ratio, float dbThreshold, float dbPostGain);

  private native int nativeSetDpeInputGain(long handle, int channel, float inputGainDb);
}
