/*
 * Supplies the fixed values that FirebaseLogger writes into event parameters: the sound source
 * enum, the allowed toggle entry point strings, the format for matrix index pairs, and a sorted
 * table that turns seconds into a range label. The table is filled once in a static block and read
 * with ceilingEntry, so each key is the inclusive upper bound of its range.
 */
package com.google.android.accessibility.soundamplifier.logging.firebase;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.NavigableMap;
import java.util.TreeMap;

/** Defines the values of the different event parameter that we log via FirebaseAnalytics */
public final class EventParamValue {

  static final String LOG_DL_MATRICES_FORMAT = "[%d][%d]";

  /** The source where the processed sound come from. */
  public enum SoundSource {
    /**
     * FirebaseLogger picks a constant by indexing values() with an int, so 0, 1 and 2 map in
     * declaration order. Reordering or inserting constants changes what a given int logs.
     */
    DEVICE_MICROPHONE,
    HEADSET_MICROPHONE,
    DEVICE_MEDIA
  }

  /**
   * The annotation has source retention, so it only lets lint check that a String argument is one
   * of these three values. At run time any string passes.
   */
  @StringDef({
    EntryPoint.APP_ICON,
    EntryPoint.A11Y_BUTTON,
    EntryPoint.NOTIFICATION,
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface EntryPoint {
    String APP_ICON = "app_icon";
    String A11Y_BUTTON = "a11y_button";
    String NOTIFICATION = "notification";
  }

  /**
   * Service duration range in seconds, keyed by the upper bound of each group.
   */
  static final NavigableMap<Integer, String> serviceDurationGroup = new TreeMap<>();

  static {
    // Key 0 catches a lookup of exactly 0 seconds. Negative seconds also resolve here, because 0
    // is their ceiling.
    serviceDurationGroup.put(0, "invalid");
    serviceDurationGroup.put(29, "below_30_secs");
    serviceDurationGroup.put(59, "30_to_59_secs");
    serviceDurationGroup.put(89, "60_to_89_secs");
    serviceDurationGroup.put(119, "90_to_119_secs");
    serviceDurationGroup.put(149, "120_to_149_secs");
    serviceDurationGroup.put(179, "150_to_179_secs");
    serviceDurationGroup.put(209, "180_to_209_secs");
    serviceDurationGroup.put(239, "210_to_239_secs");
    serviceDurationGroup.put(269, "240_to_269_secs");
    serviceDurationGroup.put(299, "270_to_299_secs");
    // From 300 seconds on, the ranges widen from 30 seconds to five minutes. For example, 450
    // seconds has ceiling key 599 and reads "5_to_9_mins".
    serviceDurationGroup.put(599, "5_to_9_mins");
    serviceDurationGroup.put(899, "10_to_14_mins");
    serviceDurationGroup.put(1199, "15_to_19_mins");
    serviceDurationGroup.put(1499, "20_to_24_mins");
    serviceDurationGroup.put(1799, "25_to_29_mins");
    serviceDurationGroup.put(2099, "30_to_34_mins");
    serviceDurationGroup.put(2399, "35_to_39_mins");
    serviceDurationGroup.put(2699, "40_to_44_mins");
    serviceDurationGroup.put(2999, "45_to_49_mins");
    serviceDurationGroup.put(3299, "50_to_54_mins");
    serviceDurationGroup.put(3599, "55_to_59_mins");
    serviceDurationGroup.put(3899, "60_to_64_mins");
    serviceDurationGroup.put(4199, "65_to_69_mins");
    serviceDurationGroup.put(4499, "70_to_74_mins");
    serviceDurationGroup.put(4799, "75_to_79_mins");
    serviceDurationGroup.put(5099, "80_to_84_mins");
    serviceDurationGroup.put(5399, "85_to_89_mins");
    serviceDurationGroup.put(5699, "90_to_94_mins");
    serviceDurationGroup.put(5999, "95_to_99_mins");
    serviceDurationGroup.put(6299, "100_to_104_mins");
    serviceDurationGroup.put(6599, "105_to_109_mins");
    serviceDurationGroup.put(6899, "110_to_114_mins");
    serviceDurationGroup.put(7199, "115_to_119_mins");
    serviceDurationGroup.put(8999, "120_to_149_mins");
    serviceDurationGroup.put(10799, "150_to_179_mins");
    serviceDurationGroup.put(12599, "180_to_209_mins");
    serviceDurationGroup.put(14399, "210_to_239_mins");
    serviceDurationGroup.put(16199, "240_to_269_mins");
    serviceDurationGroup.put(17999, "270_to_299_mins");
    serviceDurationGroup.put(19799, "300_to_329_mins");
    serviceDurationGroup.put(21599, "330_to_359_mins");
    serviceDurationGroup.put(23399, "360_to_389_mins");
    serviceDurationGroup.put(25199, "390_to_419_mins");
    serviceDurationGroup.put(26999, "420_to_449_mins");
    serviceDurationGroup.put(28799, "450_to_479_mins");
    // This is the last key. A lookup above 86399 seconds finds no ceiling entry and gets null, so
    // callers must keep durations under one day, as logServiceDuration does.
    serviceDurationGroup.put(86399, "above_480_mins");
  }

  // Prevents instantiation.
  private EventParamValue() {}
}
