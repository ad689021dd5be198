/*
 * Static helpers that read and write single boolean, float, int and string-set values in a named
 * preferences file. Every overload without a file name uses AUDIO_SP_KEY, and every call, read or
 * write, goes through getSharedPreferences. That means each one repeats the storage-context
 * selection and the move attempt before touching the file.
 */
package com.google.android.accessibility.soundamplifier.data;

import static com.google.android.accessibility.soundamplifier.data.common.SharedPreferenceConstants.AUDIO_SP_KEY;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Provide convenience methods for obtaining configuration parameters from SharedPreference.
 */
public final class SharedPreferenceHelper {

  private SharedPreferenceHelper() {}

  /**
   * The key parameter is the preferences file name, not an entry key. The move step acts on the
   * default preferences file, whatever file is then opened.
   */
  public static SharedPreferences getSharedPreferences(Context context, String key) {
    Context storageContext = context;
    // Moves the default preferences to device protected storage; that storage is only used
    // when the move fails.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // The device-protected context exists only from API 24 (N), so older devices always open the
      // file through the caller's own context.
      storageContext = context.createDeviceProtectedStorageContext();
      if (storageContext.moveSharedPreferencesFrom(
          context, PreferenceManager.getDefaultSharedPreferencesName(context))) {
        // A successful move switches back to the caller's context. The named file is then opened
        // from credential-protected storage, and from device-protected storage only when the move
        // returned false.
        storageContext = context;
      }
    }
    return storageContext.getSharedPreferences(key, Context.MODE_PRIVATE);
  }

  public static void setBoolean(Context context, String key, boolean value) {
    // Stores into the AUDIO_SP_KEY file; the same key written through the four-argument overload
    // with another file name is a separate entry.
    setBoolean(context, AUDIO_SP_KEY, key, value);
  }

  public static void setBoolean(Context context, String activitySp, String key, boolean value) {
    SharedPreferences activityListeningSp = getSharedPreferences(context, activitySp);
    // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
    // following get sees the new value but a crash can lose the write.
    activityListeningSp
        .edit()
        .putBoolean(key, value)
        .apply();
  }

  public static void setFloat(Context context, String key, float value) {
    setFloat(context, AUDIO_SP_KEY, key, value);
  }

  public static void setFloat(Context context, String activitySp, String key, float value) {
    SharedPreferences activityListeningSp = getSharedPreferences(context, activitySp);
    activityListeningSp
        .edit()
        .putFloat(key, value)
        .apply();
  }

  public static void setInt(Context context, String key, int value) {
    setInt(context, AUDIO_SP_KEY, key, value);
  }

  public static void setInt(Context context, String activitySp, String key, int value) {
    SharedPreferences activityListeningSp = getSharedPreferences(context, activitySp);
    activityListeningSp.edit().putInt(key, value).apply();
  }

  public static void setStringSet(Context context, String key, Set<String> value) {
    setStringSet(context, AUDIO_SP_KEY, key, value);
  }

  public static void setStringSet(Context context, String activitySp, String key,
      Set<String> value) {
    SharedPreferences activityListeningSp = getSharedPreferences(context, activitySp);
    activityListeningSp.edit().putStringSet(key, value).apply();
  }

  public static boolean getBooleanOrFalse(Context context, String key) {
    // Reads from the AUDIO_SP_KEY file and falls back to false when the key is absent;
    // getBooleanOrTrue does the same with true.
    return getBoolean(context, AUDIO_SP_KEY, key, false);
  }

  public static boolean getBooleanOrTrue(Context context, String key) {
    return getBoolean(context, AUDIO_SP_KEY, key, true);
  }

  public static boolean getBoolean(Context context, String key, boolean defValue) {
    return getBoolean(context, AUDIO_SP_KEY, key, defValue);
  }

  public static boolean getBoolean(Context context, String activitySp, String key,
      boolean defValue) {
    SharedPreferences activityListeningSp = getSharedPreferences(context, activitySp);
    // The default is returned only when the key is missing. A key stored under another type makes
    // this call throw ClassCastException rather than use the default.
    return activityListeningSp.getBoolean(key, defValue);
  }

  public static float getFloat(Context context, String key, float defValue) {
    return getFloat(context, AUDIO_SP_KEY, key, defValue);
  }

  public static float getFloat(Context context, String activitySp, String key, float defValue) {
    SharedPreferences activityListeningSp = getSharedPreferences(context, activitySp);
    return activityListeningSp.getFloat(key, defValue);
  }

  public static int getInt(Context context, String key, int defValue) {
    return getInt(context, AUDIO_SP_KEY, key, defValue);
  }

  public static int getInt(Context context, String activitySp, String key, int defValue) {
    SharedPreferences activityListeningSp = getSharedPreferences(context, activitySp);
    return activityListeningSp.getInt(key, defValue);
  }

  public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
    return getStringSet(context, AUDIO_SP_KEY, key, defValue);
  }

  public static Set<String> getStringSet(Context context, String activitySp, String key,
      Set<String> defValue) {
    SharedPreferences activityListeningSp = getSharedPreferences(context, activitySp);
    // The default set is returned as is when the key is absent, so callers receive their own
    // object back in that case.
    return activityListeningSp.getStringSet(key, defValue);
  }
}
