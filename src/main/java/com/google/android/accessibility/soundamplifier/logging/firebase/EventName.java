/*
 * Holds the event name strings that FirebaseLogger passes to FirebaseAnalytics.logEvent, one for
 * each kind of report, such as active time, sound source or toggle entry point. Changing a value
 * changes the name under which new events are recorded.
 */
package com.google.android.accessibility.soundamplifier.logging.firebase;

/** Defines the names of the different event that we log. */
final class EventName {

  static final String HEAVY_USER = "heavy_user";
  static final String SOUND_SOURCE = "sound_source";
  static final String ADJUST_INDEPENDENTLY = "adjust_independently";
  static final String ACTIVE_TIME = "active_time";
  static final String AUDIO_OUTPUT_DEVICE = "audio_output_device";
  static final String DL_MATRICES_INDEX = "dl_matrices_index";
  static final String NOISE_REDUCTION_INTENSITY = "noise_reduction_intensity";
  static final String TOGGLE_SERVICE = "toggle_service";
  static final String CLICK_HELP_AND_FEEDBACK = "click_help_and_feedback";

  // Prevents instantiation.
  private EventName() {}
}
