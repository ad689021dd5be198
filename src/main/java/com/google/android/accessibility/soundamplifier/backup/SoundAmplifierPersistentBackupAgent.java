/*
 * Tells the preference backup base class what to back up. It maps the single preference file
 * "AUDIO_SETTING_DATA" to a predicate that matches only the listed setting keys.
 */
package com.google.android.accessibility.soundamplifier.backup;

import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;

import unnamed.Checks;
import unnamed.PreferenceBackupAgent;

/** Dumps preferences in the persistent sharedpreferences to the backup datasets. */
public class SoundAmplifierPersistentBackupAgent extends PreferenceBackupAgent {
  /** Specifies the keys of the persisted settings. */
  @Override
  protected final Map getPreferenceKeys() {
    // This ImmutableSet.of overload takes six leading elements plus an array of the rest, giving
    // eleven keys. A new persisted setting is left out of backups until its key is added here.
    ImmutableSet keysOfPrefs =
        ImmutableSet.of(
            "DYNAMICS_PROCESSING_EFFECT_STATUS",
            "LEFT_LOUDNESS_SETTING_DATA",
            "RIGHT_LOUDNESS_SETTING_DATA",
            "LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA",
            "RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA",
            "LOOKING_TO_LISTEN_STATUS",
            new String[] {
              "NOISE_REDUCTION_INTENSITY",
              "LEFT_TUNING_SETTING_DATA",
              "RIGHT_TUNING_SETTING_DATA",
              "LEFT_TUNING_ON_MEDIA_SETTING_DATA",
              "RIGHT_TUNING_ON_MEDIA_SETTING_DATA"
            });
    if (keysOfPrefs == null) {
      throw new NullPointerException("Null collection given.");
    }

    // The entry pairs the preference file name with a membership predicate built on the key set,
    // so keys in that file that are not listed are not matched.
    Object[] entries = new Object[2];
    entries[0] = "AUDIO_SETTING_DATA";
    entries[1] = Predicates.in(keysOfPrefs);
    Checks.checkEntryNotNull("AUDIO_SETTING_DATA", entries[1]);
    // One key-value pair: the file name and its key predicate.
    return ImmutableMap.of(entries[0], entries[1]);
  }
}
