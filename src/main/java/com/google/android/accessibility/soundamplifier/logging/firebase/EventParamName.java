/*
 * Holds the bundle keys that FirebaseLogger uses for event parameters, one for each value it
 * reports. For example, the active time event carries the duration in seconds under one key and
 * its range label under another.
 */
package com.google.android.accessibility.soundamplifier.logging.firebase;

/** Defines the names of the different parameters that we log. */
final class EventParamName {

  static final String COMPONENT_NAME = "component_name";
  static final String HEAVY_USER_VALUE = "is_heavy_user";
  static final String SOUND_SOURCE_NAME = "sound_source_name";
  static final String ADJUST_INDEPENDENTLY_VALUE = "adjust_independently_value";
  static final String DURATION_TIME = "duration_time";
  static final String DURATION_GROUP = "duration_group";
  static final String TOTAL_CHANGED_VALUES = "total_changed_values";
  /**
   * Key for the range label of the session time divided by the number of sound setting changes.
   */
  static final String AVG_DURATION_GROUP_PER_CHANGE = "avg_duration_group_per_change";
  static final String LEFT_DL_MATRICES_INDEX = "left_dl_matrices_index";
  static final String RIGHT_DL_MATRICES_INDEX = "right_dl_matrices_index";
  static final String NOISE_REDUCTION_VALUE = "noise_reduction_value";
  static final String DEVICE_NAME = "device_name";
  static final String TOTAL_DEVICES = "total_devices";

  // Prevents instantiation.
  private EventParamName() {}
}
