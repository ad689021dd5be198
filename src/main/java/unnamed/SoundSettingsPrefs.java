package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;

import com.google.common.flogger.GoogleLogger;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.daead.DeterministicAeadConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Set;

/**
 * Opens the app's preference files in device-protected storage, plus an encrypted variant for
 * audiogram data.
 */
public final class SoundSettingsPrefs
{
    private static final GoogleLogger LOGGER;

    static {
        SoundSettingsPrefs.class.getSimpleName();
        LOGGER = GoogleLogger.forInjectedClassName("com/google/android/accessibility/soundamplifier/data/common/SharedPreferenceHelper");
    }
    public static SharedPreferences getAudioSettingsPrefs(Context context) {
        return getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA");
    }
    public static SharedPreferences getProtectedSharedPreferences(Context context, String s) {
        // Device-protected storage can be read before the user first unlocks the device.
        final Context context2 = context.createDeviceProtectedStorageContext();
        // The default preferences file is moved on every call. When the move returns false, the
        // named file is opened in device-protected storage; when it returns true, it is opened
        // through the passed context.
        return (true != context2.moveSharedPreferencesFrom(context, PreferenceManager.getDefaultSharedPreferencesName(context)) ? context2 : context).getSharedPreferences(s, 0);
    }
    public static void setBooleanSetting(Context context, String s, boolean b) {
        getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA").edit().putBoolean(s, b).apply();
    }
    public static boolean getBooleanSetting(Context context, String s) {
        // A missing key reads as false.
        return getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA").getBoolean(s, false);
    }
    public static SharedPreferences getEncryptedSharedPreferences(Context context) {
        try {
            context.getApplicationContext();
            // Purposes 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT. This requests a 256-bit GCM master
            // key with no padding.
            final KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
            if (keyGenParameterSpec == null) {
                throw new NullPointerException("KeyGenParameterSpec was null after build() check");
            }
            final Object keyLock = MasterKeyStore.LOCK;
            // These checks accept only 256-bit GCM, NoPadding and encrypt+decrypt, so they fail
            // only if the spec above is changed.
            if (keyGenParameterSpec.getKeySize() != 256) {
                throw new IllegalArgumentException("invalid key size, want 256 bits got " + keyGenParameterSpec.getKeySize() + " bits");
            }
            if (!(true == Arrays.equals(keyGenParameterSpec.getBlockModes(), new String[] { "GCM" }))) {
                throw new IllegalArgumentException("invalid block mode, want GCM got ".concat(String.valueOf(Arrays.toString(keyGenParameterSpec.getBlockModes()))));
            }
            if (keyGenParameterSpec.getPurposes() != 3) {
                throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + keyGenParameterSpec.getPurposes());
            }
            if (!(true == Arrays.equals(keyGenParameterSpec.getEncryptionPaddings(), new String[] { "NoPadding" }))) {
                throw new IllegalArgumentException("invalid padding mode, want NoPadding got ".concat(String.valueOf(Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()))));
            }
            if (keyGenParameterSpec.isUserAuthenticationRequired() && keyGenParameterSpec.getUserAuthenticationValidityDurationSeconds() <= 0) {
                throw new IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
            }
            // Checking and generating under one lock keeps concurrent callers from both creating
            // the master key for the alias.
            synchronized (MasterKeyStore.LOCK) {
                final String keystoreAlias = keyGenParameterSpec.getKeystoreAlias();
                final KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
                instance.load(null);
                if (!instance.containsAlias(keystoreAlias)) {
                    MasterKeyStore.generateKey(keyGenParameterSpec);
                }
            }
            final String masterKeyAlias = keyGenParameterSpec.getKeystoreAlias();
            // Preference names are encrypted deterministically (AES-SIV) so a given name always
            // maps to the same stored key; values use AES-GCM.
            final KeyEncryptionScheme keyScheme = KeyEncryptionScheme.AES256_SIV;
            final ValueEncryptionScheme valueScheme = ValueEncryptionScheme.AES256_GCM;
            // Both configs are registered before the keyset builders below look up templates and
            // create primitives.
            DeterministicAeadConfig.register();
            AeadConfig.register();
            final Context applicationContext = context.getApplicationContext();
            final String s = "__androidx_security_crypto_encrypted_prefs_key_keyset__";
            final String s2 = "__androidx_security_crypto_encrypted_prefs_value_keyset__";
            final KeysetManagerBuilder keyManagerBuilder = new KeysetManagerBuilder();
            keyManagerBuilder.keyTemplate = KeyTemplates.get(keyScheme.templateName);
            // Key and value keysets are kept in separate preference files, each wrapped by the
            // master key named in the keystore URI.
            keyManagerBuilder.withSharedPref(applicationContext, s);
            keyManagerBuilder.withMasterKeyUri("android-keystore://".concat(String.valueOf(masterKeyAlias)));
            final KeysetHandle a = keyManagerBuilder.build().getKeysetHandle();
            final KeysetManagerBuilder valueManagerBuilder = new KeysetManagerBuilder();
            valueManagerBuilder.keyTemplate = KeyTemplates.get(valueScheme.templateName);
            valueManagerBuilder.withSharedPref(applicationContext, s2);
            valueManagerBuilder.withMasterKeyUri("android-keystore://".concat(String.valueOf(masterKeyAlias)));
            final KeysetHandle a2 = valueManagerBuilder.build().getKeysetHandle();
            final DeterministicAead keyCipher = (DeterministicAead)a.getPrimitive(DeterministicAead.class);
            final Aead valueCipher = (Aead)a2.getPrimitive(Aead.class);
            // Entries in AUDIOGRAM_DATA have their names passed through keyCipher and their values
            // through valueCipher.
            return new EncryptedPreferences(applicationContext.getSharedPreferences("AUDIOGRAM_DATA", 0), valueCipher, keyCipher);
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
        // Any security, I/O or runtime failure is logged, and the same file is then opened
        // unencrypted, so a caller always gets preferences back.
        return getProtectedSharedPreferences(context, "AUDIOGRAM_DATA");
    }
    public static Set getStringSetSetting(Context context, Set set) {
        // The passed set is returned when USE_SYSTEM_TIME is absent.
        return getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA").getStringSet("USE_SYSTEM_TIME", set);
    }
    private SoundSettingsPrefs() {
    }
}
