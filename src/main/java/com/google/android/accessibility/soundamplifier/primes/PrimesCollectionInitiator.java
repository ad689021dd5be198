/*
 * Sets up Primes performance metrics for the app and sends them to Clearcut under a fixed log
 * source. Each metric family is switched on or off by a Gservices boolean flag that defaults to
 * off. A single shared instance is reached through getInstance. initializeIfNecessary must run
 * first, because startMonitors, startTimer and stopTimer all use the primes field it sets.
 * startTimer and stopTimer bracket a measured span, and the event name passed to stopTimer labels
 * it.
 */
package com.google.android.accessibility.soundamplifier.primes;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.android.libraries.performance.primes.NoPiiString;
import com.google.android.libraries.performance.primes.Primes;
import com.google.android.libraries.performance.primes.PrimesApiProvider;
import com.google.android.libraries.performance.primes.PrimesConfigurations;
import com.google.android.libraries.performance.primes.TimerEvent;
import com.google.android.libraries.performance.primes.metrics.battery.BatteryConfigurations;
import com.google.android.libraries.performance.primes.metrics.crash.CrashConfigurations;
import com.google.android.libraries.performance.primes.metrics.memory.MemoryConfigurations;
import com.google.android.libraries.performance.primes.metrics.network.NetworkConfigurations;
import com.google.android.libraries.performance.primes.metrics.storage.StorageConfigurations;
import com.google.android.libraries.performance.primes.metrics.timer.TimerConfigurations;
import com.google.android.libraries.performance.primes.transmitter.clearcut.ClearcutMetricTransmitter;

/** Primes collection initiator. */
public class PrimesCollectionInitiator {

  private static final String TAG = "PrimesCollector";

  private static final String CLEARCUT_LOG_SOURCE_NAME = "SOUND_AMPLIFIER_ANDROID_PRIMES";

  /**
   * Gservices keys, one per metric family; getBoolean reads each key when the configuration is
   * built, and a key that cannot be read leaves its family disabled.
   */
  private static final String ENABLE_PACKAGE_METRIC_GSERVICES =
      "soundamplifier:enable_package_metric";
  private static final String ENABLE_CRASH_METRIC_GSERVICES = "soundamplifier:enable_crash_metric";
  private static final String ENABLE_MEMORY_METRIC_GSERVICES =
      "soundamplifier:enable_memory_metric";
  private static final String ENABLE_TIMER_METRIC_GSERVICES = "soundamplifier:enable_timer_metric";
  private static final String ENABLE_BATTERY_METRIC_GSERVICES =
      "soundamplifier:enable_battery_metric";
  private static final String ENABLE_NETWORK_METRIC_GSERVICES =
      "soundamplifier:enable_network_metric";

  /**
   * Set by initializeIfNecessary and null before it, so the other public methods throw a
   * NullPointerException until that call has run.
   */
  private Primes primes;
  /**
   * Holds the most recent timer from startTimer; it stays null until the first start, and
   * stopTimer checks for that.
   */
  private TimerEvent primesTimer;

  /** Implements singleton pattern */
  private static class SingletonHolder {
    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, once, on
     * the first getInstance call, without explicit locking.
     */
    private static final PrimesCollectionInitiator instance = new PrimesCollectionInitiator();
  }

  public static PrimesCollectionInitiator getInstance() {
    return SingletonHolder.instance;
  }

  private PrimesCollectionInitiator() {}

  /**
   * Each call replaces primes with the result of Primes.initialize. The lambda builds the
   * transmitter and configuration when the provider asks for it, so the Gservices flags are read
   * at that point and not when this method runs.
   */
  public void initializeIfNecessary(Application app) {
    primes =
        Primes.initialize(
            PrimesApiProvider.newInstance(
                app,
                () -> {
                  ClearcutMetricTransmitter clearcutTransmitter =
                      ClearcutMetricTransmitter.newBuilder()
                          .setApplicationContext(app)
                          .setLogSource(CLEARCUT_LOG_SOURCE_NAME)
                          .build();
                  // One transmitter is built per configuration, and the provider lambda returns
                  // that same object on each request.
                  return PrimesConfigurations.newBuilder()
                      .setMetricTransmitterProvider(() -> clearcutTransmitter)
                      .setMemoryConfigurations(getMemoryConfigurations(app))
                      .setTimerConfigurations(getTimerConfigurations(app))
                      .setCrashConfigurations(getCrashConfigurations(app))
                      .setNetworkConfigurations(getNetworkConfigurations(app))
                      .setPackageConfigurations(getStorageConfigurations(app))
                      .setBatteryConfigurations(getBatteryConfigurations(app))
                      .build();
                }));
  }

  /**
   * Requires initializeIfNecessary first; whether these monitors collect anything depends on the
   * enabled flags in the configuration.
   */
  public void startMonitors() {
    // Start the memory monitor.
    primes.startMemoryMonitor();

    // Start the crash monitor.
    primes.startCrashMonitor();
  }

  public void startTimer() {
    primesTimer = primes.startTimer();
  }

  /**
   * customEventName goes through NoPiiString.fromConstant, so callers pass a fixed constant such
   * as those in PrimesEvents and not runtime text. Nothing is recorded if startTimer has never
   * run.
   */
  public void stopTimer(String customEventName) {
    if (primesTimer != null) {
      primes.stopTimer(primesTimer, NoPiiString.fromConstant(customEventName));
    }
  }

  private static MemoryConfigurations getMemoryConfigurations(Context context) {
    MemoryConfigurations memoryConfigurations =
        MemoryConfigurations.newBuilder()
            .setEnabled(getBoolean(context, ENABLE_MEMORY_METRIC_GSERVICES, /* defaultValue= */ false)).build();
    return memoryConfigurations;
  }

  private static TimerConfigurations getTimerConfigurations(Context context) {
    return TimerConfigurations.newBuilder()
        .setEnabled(getBoolean(context, ENABLE_TIMER_METRIC_GSERVICES, /* defaultValue= */ false))
        .build();
  }

  private static CrashConfigurations getCrashConfigurations(Context context) {
    return CrashConfigurations.newBuilder()
        .setEnabled(getBoolean(context, ENABLE_CRASH_METRIC_GSERVICES, /* defaultValue= */ false))
        .build();
  }

  private static NetworkConfigurations getNetworkConfigurations(Context context) {
    return NetworkConfigurations.newBuilder()
        .setEnabled(getBoolean(context, ENABLE_NETWORK_METRIC_GSERVICES, /* defaultValue= */ false))
        .setBatchSize(1)
        .build();
  }

  private static StorageConfigurations getStorageConfigurations(Context context) {
    StorageConfigurations storageConfigurations =
        StorageConfigurations.newBuilder()
            .setEnabled(
                getBoolean(context, ENABLE_PACKAGE_METRIC_GSERVICES, /* defaultValue= */ false))
            .build();
    return storageConfigurations;
  }

  private static BatteryConfigurations getBatteryConfigurations(Context context) {
    BatteryConfigurations batteryConfigurations =
        BatteryConfigurations.newBuilder()
            .setEnabled(
                getBoolean(context, ENABLE_BATTERY_METRIC_GSERVICES, /* defaultValue= */ false))
            .build();
    return batteryConfigurations;
  }

  /**
   * Reads a Gservices boolean. If the content resolver query throws SecurityException, the
   * exception is logged and defaultValue is returned; every caller here passes false.
   */
  private static boolean getBoolean(
      Context context, String gservicesKey, boolean defaultValue) {
    try {
      return Gservices.getBoolean(context.getContentResolver(), gservicesKey, defaultValue);
    } catch (SecurityException e) {
      // The stack trace is logged only when WARN is loggable for the tag, while the error-level
      // fallback message is written in every case.
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG, "Failed to read Gservices.", e);
      }
      Log.e(TAG, "Default value (" + defaultValue + ") returned for key: " + gservicesKey);
      return defaultValue;
    }
  }
}
