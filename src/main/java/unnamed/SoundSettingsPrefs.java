/*
 * Opens the app's SharedPreferences stores: AUDIO_SETTING_DATA for plain settings, and
 * AUDIOGRAM_DATA, which is encrypted when the keystore allows it. Every plain accessor goes
 * through getProtectedSharedPreferences, which first tries to move the default preferences file
 * into device-protected storage, so that move is repeated on each call. When the encryption setup
 * throws, the AUDIOGRAM_DATA name is opened again without encryption.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.common.flogger.GoogleLogger;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Set;

public final class SoundSettingsPrefs
{
    /**
     * Log entries carry the injected class name passed below, not this class's name.
     */
    private static final GoogleLogger LOGGER;

    static {
        SoundSettingsPrefs.class.getSimpleName();
        LOGGER = GoogleLogger.forInjectedClassName("com/google/android/accessibility/soundamplifier/data/common/SharedPreferenceHelper");
    }
    public static SharedPreferences getAudioSettingsPrefs(Context context) {
        return getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA");
    }
    public static SharedPreferences getProtectedSharedPreferences(Context context, String s) {
        final Context context2 = context.createDeviceProtectedStorageContext();
        // moveSharedPreferencesFrom moves only the default preferences file, not s. Its boolean
        // result picks which context opens s, and mode 0 keeps the file private to the app.
        return (true != context2.moveSharedPreferencesFrom(context, PreferenceManager.getDefaultSharedPreferencesName(context)) ? context2 : context).getSharedPreferences(s, 0);
    }
    public static void setBooleanSetting(Context context, String s, boolean b) {
        // apply updates memory at once and writes to disk in the background, so a process death
        // right after can lose the write.
        getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA").edit().putBoolean(s, b).apply();
    }
    public static boolean getBooleanSetting(Context context, String s) {
        // Keys that are missing read as false.
        return getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA").getBoolean(s, false);
    }
    public static SharedPreferences getEncryptedSharedPreferences(Context context) {
        try {
            context.getApplicationContext();
            // Purpose 3 is encrypt plus decrypt (1 | 2).
            final KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
            if (keyGenParameterSpec == null) {
                throw new NullPointerException("KeyGenParameterSpec was null after build() check");
            }
            // The master key is checked (256-bit GCM, NoPadding, encrypt+decrypt) and created in
            // the Android keystore if it is not there yet.
            final String masterKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec);
            // Preference names are encrypted deterministically (AES-SIV) so a given name always
            // maps to the same stored key; values use AES-GCM. Entries in AUDIOGRAM_DATA have their
            // names and values encrypted with keysets that are wrapped by the master key.
            return EncryptedSharedPreferences.create("AUDIOGRAM_DATA", masterKeyAlias, context.getApplicationContext(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }
        catch (GeneralSecurityException e) {
            LOGGER.atSevere().withCause((Throwable)e).withInjectedLogSite("com/google/android/accessibility/soundamplifier/data/common/SharedPreferenceHelper", "getEncryptedSharedPreferences", 60, "SharedPreferenceHelper.java").log("Error creating Encrypted Shared Preferences!");
        }
        catch (IOException e) {
            SoundSettingsPrefs.LOGGER.atSevere().withCause((Throwable)e).withInjectedLogSite("com/google/android/accessibility/soundamplifier/data/common/SharedPreferenceHelper", "getEncryptedSharedPreferences", 60, "SharedPreferenceHelper.java").log("Error creating Encrypted Shared Preferences!");
        }
        catch (RuntimeException e) {
            LOGGER.atSevere().withCause((Throwable)e).withInjectedLogSite("com/google/android/accessibility/soundamplifier/data/common/SharedPreferenceHelper", "getEncryptedSharedPreferences", 60, "SharedPreferenceHelper.java").log("Error creating Encrypted Shared Preferences!");
        }
        // Reached only after a logged failure: the same file name is then opened through
        // getProtectedSharedPreferences, without encryption.
        return getProtectedSharedPreferences(context, "AUDIOGRAM_DATA");
    }
    public static Set getStringSetSetting(Context context, Set set) {
        // Always reads the USE_SYSTEM_TIME key; set is returned when that key is absent.
        return getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA").getStringSet("USE_SYSTEM_TIME", set);
    }
    private SoundSettingsPrefs() {
    }
}
