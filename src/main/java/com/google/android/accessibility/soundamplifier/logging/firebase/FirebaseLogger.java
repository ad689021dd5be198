/*
 * Turns session statistics into Firebase Analytics events and user properties. Each log method
 * packs its values into a Bundle under EventParamName keys and passes the bundle, with an
 * EventName, to logEvent. Each record method sets a user property instead. Both paths go through
 * ConsentCheckUtils.getOptInStatus rather than calling FirebaseAnalytics directly. Sound source
 * ints are mapped through the SoundSource declaration order, and durations through the
 * EventParamValue range table.
 */
package com.google.android.accessibility.soundamplifier.logging.firebase;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.accessibility.soundamplifier.utils.ConsentCheckUtils;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.joda.time.Duration;

public class FirebaseLogger {

  private static final String TAG = "FirebaseLogger";
  private final Context context;
  private final FirebaseAnalytics firebaseAnalytics;
  /**
   * Upper bound for a valid session length. Durations of 86400 seconds or more are dropped before
   * they reach the range table.
   */
  private static final Duration ONE_DAY_IN_SECS = Duration.standardSeconds(24 * 60 * 60);

  public FirebaseLogger(Context context) {
    this.context = context;
    this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
  }

  /**
   * Logs the total active time for Processor.
   *
   * <p>The longest active time in total for Processor is 24 hours(86400 secs). No negative value
   * for active time.
   *
   * @param serviceDuration Processor's active time duration.
   * @param totalSoundAttributesChanged The total times for Processor's sound settings that user
   *     have changed.
   */
  public void logServiceDuration(Duration serviceDuration, int totalSoundAttributesChanged) {
    // Checks is valid value (0,1 day).
    if (serviceDuration.compareTo(Duration.ZERO) <= 0
        || serviceDuration.compareTo(ONE_DAY_IN_SECS) >= 0) {
      // Zero, negative, and day-long or longer durations end here. Keeping them out guarantees
      // that the range table has a ceiling entry for every lookup below.
      LogUtils.d(TAG, "logServiceDuration invalid value.");
      return;
    }

    Bundle bundle = new Bundle();
    // getStandardSeconds truncates the milliseconds, so 59.9 seconds is sent as 59.
    bundle.putLong(EventParamName.DURATION_TIME, serviceDuration.getStandardSeconds());
    bundle.putString(EventParamName.DURATION_GROUP, getServiceDurationGroup(serviceDuration));
    bundle.putInt(EventParamName.TOTAL_CHANGED_VALUES, totalSoundAttributesChanged);
    // The average divides the whole duration by the change count. For example, 600 s over 4
    // changes gives 150 s, reported as "150_to_179_secs" beside the total's "10_to_14_mins". The
    // count must not be zero, because Duration.dividedBy rejects a zero divisor. A short session
    // with many changes can drop below one second and read "invalid".
    bundle.putString(
        EventParamName.AVG_DURATION_GROUP_PER_CHANGE,
        getServiceDurationGroup(serviceDuration.dividedBy(totalSoundAttributesChanged)));

    logEvent(EventName.ACTIVE_TIME, bundle);
  }

  public void logHeavyUser(boolean isHeavyUser) {
    Bundle bundle = new Bundle();
    bundle.putString(EventParamName.HEAVY_USER_VALUE, Boolean.toString(isHeavyUser));

    logEvent(EventName.HEAVY_USER, bundle);
  }

  @VisibleForTesting
  static String getServiceDurationGroup(Duration serviceDuration) {
    // ceilingEntry returns the smallest key at or above the seconds, so 45 s lands on key 59 and
    // reads "30_to_59_secs". The int cast cannot overflow for durations under a day.
    return EventParamValue.serviceDurationGroup
        .ceilingEntry((int) serviceDuration.getStandardSeconds())
        .getValue();
  }

  /**
   * Logs the processed sound source type, the options are {@link
   * EventParamValue.SoundSource#DEVICE_MICROPHONE}, {@link
   * EventParamValue.SoundSource#HEADSET_MICROPHONE} and {@link
   * EventParamValue.SoundSource#DEVICE_MEDIA}
   *
   * @param soundSourceType type from integer.
   */
  public void logSoundSourceType(int soundSourceType) {
    Bundle bundle = new Bundle();
    bundle.putString(
        EventParamName.SOUND_SOURCE_NAME, getEventParamSoundSourceString(soundSourceType));

    logEvent(EventName.SOUND_SOURCE, bundle);
  }

  private static String getEventParamSoundSourceString(int soundSourceType) {
    // The int is used as an ordinal of SoundSource, so any index outside 0 to 2 throws
    // ArrayIndexOutOfBoundsException here, before the switch runs. The trailing throw exists only
    // because the compiler needs every path to return or throw.
    switch (EventParamValue.SoundSource.values()[soundSourceType]) {
      case DEVICE_MICROPHONE:
        return EventParamValue.SoundSource.DEVICE_MICROPHONE.toString();
      case HEADSET_MICROPHONE:
        return EventParamValue.SoundSource.HEADSET_MICROPHONE.toString();
      case DEVICE_MEDIA:
        return EventParamValue.SoundSource.DEVICE_MEDIA.toString();
    }
    throw new AssertionError("unknown SoundSource type: " + soundSourceType);
  }

  public void logAdjustIndependently(boolean isAdjustIndependently) {
    Bundle bundle = new Bundle();
    bundle.putString(
        EventParamName.ADJUST_INDEPENDENTLY_VALUE, Boolean.toString(isAdjustIndependently));

    logEvent(EventName.ADJUST_INDEPENDENTLY, bundle);
  }

  public void logDlMatricesIndex(
      int dlLeftBoostIndex, int dlRightBoostIndex, int dlLeftToneIndex, int dlRightToneIndex) {
    // Each ear gets its own string that pairs the boost index with the tone index. For example,
    // left boost 3 and left tone 7 give "[3][7]". Locale.US keeps the digits ASCII whatever the
    // device locale is.
    Bundle bundle = new Bundle();
    // Log format LOG_DL_MATRICES_FORMAT [XXX][XXX].
    bundle.putString(
        EventParamName.LEFT_DL_MATRICES_INDEX,
        String.format(
            Locale.US, EventParamValue.LOG_DL_MATRICES_FORMAT, dlLeftBoostIndex, dlLeftToneIndex));
    bundle.putString(
        EventParamName.RIGHT_DL_MATRICES_INDEX,
        String.format(
            Locale.US, EventParamValue.LOG_DL_MATRICES_FORMAT, dlRightBoostIndex, dlRightToneIndex));

    logEvent(EventName.DL_MATRICES_INDEX, bundle);
  }

  /**
   * Logs the Noise Reduction intensity value.
   *
   * @param noiseReduction The Noise Reduction intensity.
   */
  public void logNoiseReductionIntensity(float noiseReduction) {
    Bundle bundle = new Bundle();

    // String.valueOf writes the float's shortest decimal form, so 0.5f is sent as "0.5".
    bundle.putString(EventParamName.NOISE_REDUCTION_VALUE, String.valueOf(noiseReduction));

    logEvent(EventName.NOISE_REDUCTION_INTENSITY, bundle);
  }

  public void logToggleServiceEntryPoint(@EventParamValue.EntryPoint String entrypoint) {
    Bundle bundle = new Bundle();
    bundle.putString(EventParamName.COMPONENT_NAME, entrypoint);

    logEvent(EventName.TOGGLE_SERVICE, bundle);
  }

  /** Logs whether help and feedback is clicked by the user. */
  public void logClickHelpAndFeedback() {
    // The event is sent with a null bundle, so it carries only its name.
    logEvent(EventName.CLICK_HELP_AND_FEEDBACK, /* params= */ null);
  }

  /**
   * Logs the output device type and the number of connected devices.
   *
   * @param audioDeviceType audio type of the output device.
   * @param totalDevicesConnected total devices that connected with Android device since start the
   *     Service.
   */
  public void logAudioOutputDevice(String audioDeviceType, int totalDevicesConnected) {
    Bundle bundle = new Bundle();
    bundle.putString(EventParamName.DEVICE_NAME, audioDeviceType);
    bundle.putInt(EventParamName.TOTAL_DEVICES, totalDevicesConnected);
    logEvent(EventName.AUDIO_OUTPUT_DEVICE, bundle);
  }

  public void recordSoundSourceTypeUserProperty(int soundSourceType) {
    setUserProperty(
        UserPropertyName.SOUND_SOURCE_TYPE, getUserPropertySoundSourceString(soundSourceType));
  }

  private static String getUserPropertySoundSourceString(int soundSourceType) {
    // This is the same ordinal lookup as in the event parameter mapping. The user property values
    // are the enum names as strings, so both paths report the same text for a given source.
    switch (EventParamValue.SoundSource.values()[soundSourceType]) {
      case DEVICE_MICROPHONE:
        return UserPropertyValue.DEVICE_MICROPHONE;
      case HEADSET_MICROPHONE:
        return UserPropertyValue.HEADSET_MICROPHONE;
      case DEVICE_MEDIA:
        return UserPropertyValue.DEVICE_MEDIA;
    }
    throw new AssertionError("unknown SoundSource type: " + soundSourceType);
  }

  public void recordAdjustIndependentlyUserProperty(boolean isAdjustIndependently) {
    setUserProperty(
        UserPropertyName.ADJUST_INDEPENDENTLY, Boolean.toString(isAdjustIndependently));
  }

  public void recordAudioOutputDevice(String audioDeviceType) {
    setUserProperty(UserPropertyName.AUDIO_OUTPUT_DEVICE_NAME, audioDeviceType);
  }

  public void recordHeavyUser(boolean isHeavyUser) {
    setUserProperty(UserPropertyName.HEAVY_USER, Boolean.toString(isHeavyUser));
  }

  private void logEvent(String eventName, @Nullable Bundle params) {
    // Sending happens only inside the success action passed to getOptInStatus, so that call
    // decides whether and when the event goes out.
    ConsentCheckUtils.getOptInStatus(
        context, /* successAction= */ () -> firebaseAnalytics.logEvent(eventName, params));
  }

  private void setUserProperty(String propertyName, String propertyValue) {
    // User properties go through the same consent call as events.
    ConsentCheckUtils.getOptInStatus(
        context,
        /* successAction= */ () -> firebaseAnalytics.setUserProperty(propertyName, propertyValue));
  }
}
