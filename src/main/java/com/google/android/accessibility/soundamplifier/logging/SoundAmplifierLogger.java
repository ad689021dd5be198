package com.google.android.accessibility.soundamplifier.logging;

import static android.media.AudioDeviceInfo.TYPE_UNKNOWN;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.logging.firebase.EventParamValue;
import com.google.android.accessibility.soundamplifier.logging.firebase.FirebaseLogger;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.Duration;

/**
 * Single shared logger. Call prepareLogAudioData at the start of a service session and
 * logAudioData at its end; without the first, the second does nothing.
 */
public class SoundAmplifierLogger {
  private static final String TAG = "SoundAmplifierLogger";

  static final String WIRED_HEADPHONES_TYPE = "wiredHeadphones";
  static final String BLUETOOTH_HEADPHONES_TYPE = "bluetoothHeadphones";
  static final String USB_DEVICES_TYPE = "usbDevices";
  static final String UNKNOWN_TYPE = "unknown";
  private static final Duration TWO_MINS_IN_SECS = Duration.standardSeconds(120);
  private static final int MAX_RECORD_SYSTEM_TIME_NUM = 3;
  /**
   * 2,592,000 seconds; the three recorded timestamps must fall within this window.
   */
  private static final long THIRTY_DAYS_IN_SECS = 30 * 24 * 60 * 60;
  private final FirebaseLogger firebaseLogger;

  // Initial value of the sound attributes changed counter per service session.
  private static final int INITIAL_SOUND_VALUES_CHANGE = 1;
  /**
   * Static, so a replacement instance from initInstance keeps the same counter.
   */
  private static final AtomicInteger soundAttributesChangedCounter = new AtomicInteger();

  /* SoundAmplifierLogger should be a single instance. */
  private static SoundAmplifierLogger soundAmplifierLogger;

  private final Context context;
  // Measures how long the service runs in a session.
  private final Stopwatch serviceDurationTimer =
      Stopwatch.createUnstarted(Ticker.systemTicker());

  /**
   * Returns null until initInstance has run; the null check only logs.
   */
  public static SoundAmplifierLogger getInstance() {
    if (ExceptionUtils.checkNull(soundAmplifierLogger)) {
      LogUtils.d(TAG, "Need to call initInstance() first.");
    }
    return soundAmplifierLogger;
  }

  /**
   * Each call replaces the instance, and the stopwatch of the previous instance is discarded.
   */
  public static synchronized SoundAmplifierLogger initInstance(Context context) {
    soundAmplifierLogger = new SoundAmplifierLogger(context);
    return soundAmplifierLogger;
  }

  private SoundAmplifierLogger(Context context) {
    this.context = context;
    firebaseLogger = new FirebaseLogger(context);
  }

  public static void incrementSoundAttributesChangedCounter() {
    soundAttributesChangedCounter.incrementAndGet();
  }

  /** Per service session, need to reset and start the timer, reset the counter as 1. */
  public void prepareLogAudioData() {
    serviceDurationTimer.reset();
    serviceDurationTimer.start();
    // Starting at 1 rather than 0 keeps the divisor for the average duration per change from being
    // zero.
    soundAttributesChangedCounter.set(INITIAL_SOUND_VALUES_CHANGE);
  }

  /**
   * Logs the usage data and sound settings of the current service session.
   */
  public void logAudioData(
      int soundSourceType,
      boolean isAdjustIndependently,
      int dlLeftBoostIndex,
      int dlRightBoostIndex,
      int dlLeftToneIndex,
      int dlRightToneIndex,
      float noiseReductionIntensity) {
    // If prepareLogAudioData was never called, the stopwatch never started, and nothing is stored
    // or logged.
    if (!serviceDurationTimer.isRunning()) {
      LogUtils.d(TAG, "serviceDurationTimer is not running.");
      return;
    }
    Duration serviceDuration =
        Duration.standardSeconds(serviceDurationTimer.elapsed(TimeUnit.SECONDS));
    // Must run before USE_SYSTEM_TIME is read back, so this session's timestamp counts toward
    // heavy use.
    updateUserDateToSp(serviceDuration);
    Set<String> userDateSet =
        SharedPreferenceHelper.getStringSet(context, "USE_SYSTEM_TIME", new HashSet<>());
    SharedPreferenceHelper.setBoolean(context, "HEAVY_USER", isHeavyUser(userDateSet));
    firebaseLogger.recordHeavyUser(isHeavyUser(userDateSet));
    firebaseLogger.recordSoundSourceTypeUserProperty(soundSourceType);
    firebaseLogger.recordAdjustIndependentlyUserProperty(isAdjustIndependently);

    firebaseLogger.logHeavyUser(isHeavyUser(userDateSet));
    firebaseLogger.logSoundSourceType(soundSourceType);
    firebaseLogger.logAdjustIndependently(isAdjustIndependently);
    firebaseLogger.logDlMatricesIndex(
        dlLeftBoostIndex, dlRightBoostIndex, dlLeftToneIndex, dlRightToneIndex);
    firebaseLogger.logNoiseReductionIntensity(noiseReductionIntensity);
    firebaseLogger.logServiceDuration(serviceDuration, soundAttributesChangedCounter.get());
  }

  public void logToggleServiceFromAppIcon() {
    firebaseLogger.logToggleServiceEntryPoint(EventParamValue.EntryPoint.APP_ICON);
  }

  public void logToggleServiceFromA11yButton() {
    firebaseLogger.logToggleServiceEntryPoint(EventParamValue.EntryPoint.A11Y_BUTTON);
  }

  public void logToggleServiceFromNotification() {
    firebaseLogger.logToggleServiceEntryPoint(EventParamValue.EntryPoint.NOTIFICATION);
  }

  public void logClickHelpAndFeedback() {
    firebaseLogger.logClickHelpAndFeedback();
  }

  /** Logs the type of the output device and the total number of devices. */
  public void logAudioOutputDevice(
      AudioDeviceInfoWrapper deviceInfo, int totalDevicesConnectedInSession) {
    String audioDeviceType = getAudioDeviceTypeForLogging(deviceInfo);
    // Guard for unknown type, maybe unknown data.
    if (UNKNOWN_TYPE.contentEquals(audioDeviceType)) {
      return;
    }
    firebaseLogger.recordAudioOutputDevice(audioDeviceType);
    firebaseLogger.logAudioOutputDevice(audioDeviceType, totalDevicesConnectedInSession);
  }

  /**
   * The way to determine whether a user uses this Service everyday. If a user uses N ( In this
   * case, N equals 3 ) times within D ( In this case, D equals 30 days) days, they can be regarded
   * as "Heavy User". Otherwise, be an "Ordinary User".
   *
   * @param serviceDuration how long use this service, if too short, will not record system time into
   *     SP.
   */
  private void updateUserDateToSp(Duration serviceDuration) {
    Set<String> userDateSet =
        SharedPreferenceHelper.getStringSet(context, "USE_SYSTEM_TIME", new HashSet<>());
    ArrayList<Long> userDateArray =
        convertStringArrayToLongArray(new ArrayList<String>(userDateSet));
    // Check user uses at least 2 mins per time, to prove user uses the service.
    if (serviceDuration.compareTo(TWO_MINS_IN_SECS) >= 0) {
      // Current time in seconds.
      long currentSystemTime = System.currentTimeMillis() / 1000;
      userDateArray.add(currentSystemTime);
    }

    // At most MAX_RECORD_SYSTEM_TIME_NUM values of USE_SYSTEM_TIME are kept, if add onto it, need
    // to remove the smallest value.
    if (userDateArray.size() > MAX_RECORD_SYSTEM_TIME_NUM) {
      // Collections.min returns a Long, so remove(Object) drops that value rather than an index.
      // At most one entry is added per call, so a single removal keeps the size at 3. Because
      // storage is a set, two entries with the same second collapse into one.
      userDateArray.remove(Collections.min(userDateArray));
    }
    // Update the value to SP.
    SharedPreferenceHelper.setStringSet(
        context, "USE_SYSTEM_TIME", new HashSet<String>(convertLongArrayToStringArray(userDateArray)));
  }

  private static boolean isHeavyUser(Set<String> userDateSet) {
    ArrayList<Long> userDateArray =
        convertStringArrayToLongArray(new ArrayList<String>(userDateSet));
    // Fewer than three qualifying sessions is never heavy. Example: sessions on days 0, 10 and 29
    // span under 2,592,000 s and count as heavy; days 0, 10 and 31 do not.
    if (userDateArray.size() != MAX_RECORD_SYSTEM_TIME_NUM) {
      return false;
    }
    if (Collections.max(userDateArray) - Collections.min(userDateArray) < THIRTY_DAYS_IN_SECS) {
      return true;
    }
    return false;
  }

  private static ArrayList<Long> convertStringArrayToLongArray(ArrayList<String> stringArray) {
    ArrayList<Long> longArray = new ArrayList<>();
    for (String value : stringArray) {
      // Throws NumberFormatException if a stored entry is not a decimal long.
      longArray.add(Long.parseLong(value));
    }
    return longArray;
  }

  private static ArrayList<String> convertLongArrayToStringArray(ArrayList<Long> longArray) {
    ArrayList<String> stringArray = new ArrayList<>();
    for (Long value : longArray) {
      stringArray.add(value.toString());
    }
    return stringArray;
  }

  /**
   * Fetches the output device type.
   *
   * @param audioDeviceInfo AudioDeviceInfo
   * @return wired headset type, bluetooth headsets type, usb devices type, otherwise unknown.
   */
  @VisibleForTesting
  static String getAudioDeviceTypeForLogging(@Nullable AudioDeviceInfoWrapper audioDeviceInfo) {
    int type = audioDeviceInfo != null ? audioDeviceInfo.getType() : TYPE_UNKNOWN;
    // The first matching check wins, in the order wired, USB, Bluetooth. A null device is treated
    // as TYPE_UNKNOWN.
    if (AudioManagerCompact.isWiredDevice(type)) {
      return WIRED_HEADPHONES_TYPE;
    } else if (AudioManagerCompact.isUsbDevice(type)) {
      return USB_DEVICES_TYPE;
    } else if (AudioManagerCompact.isBluetoothDeviceSupported(type)) {
      return BLUETOOTH_HEADPHONES_TYPE;
    }
    return UNKNOWN_TYPE;
  }
}
