/*
 * Gives static access to the app's SharedPreferences. It offers a plain settings file in
 * device-protected storage for boolean and string-set flags, and an encrypted audiogram file whose
 * two keysets are wrapped by an Android Keystore master key. Every settings read or write goes
 * through getSettingsPreferences, which first tries to move the default preferences file into
 * device-protected storage. If building the encrypted store throws a security, I/O or runtime
 * exception, the caller receives an unencrypted device-protected file of the same name instead,
 * and the error is logged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Set;

public final class AudioSettings {
    private static final Logger LOG = Logger.forName("com/google/android/accessibility/soundamplifier/data/common/SharedPreferenceHelper");

    /**
     * Holds only static methods, so no instances are created.
     */
    private AudioSettings() {
    }

    public static SharedPreferences getSettingsPreferences(Context context) {
        return getDeviceProtectedPreferences(context, "AUDIO_SETTING_DATA");
    }

    public static SharedPreferences getDeviceProtectedPreferences(Context context, String name) {
        Context deviceContext = context.createDeviceProtectedStorageContext();
        // The move runs on every call and concerns the default preferences file, not the file
        // named by name.
        boolean result = deviceContext.moveSharedPreferencesFrom(
                context,
                PreferenceManager.getDefaultSharedPreferencesName(context)
        );

        // Use the original context if the move succeeded, else the device-protected one
        Context resolvedContext = result ? context : deviceContext;

        return resolvedContext.getSharedPreferences(name, 0);
    }

    public static void setBooleanSetting(Context context, String key, boolean value) {
        SharedPreferences prefs = getSettingsPreferences(context);

        // apply updates memory at once and writes to disk asynchronously, so a read right after
        // sees the new value even before the write finishes.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanSetting(Context context, String key) {
        SharedPreferences prefs = getSettingsPreferences(context);

        // A key that was never written reads as false.
        return prefs.getBoolean(key, false);
    }

    public static SharedPreferences getEncryptedSettingsPreferences(Context context) {
        try {
            context.getApplicationContext();

            String DEFAULT_KEY_ALIAS = "_androidx_security_master_key_";
            int DEFAULT_AES_GCM_MASTER_KEY_SIZE = 256;
            String KEYSTORE_PATH_URI = "android-keystore://";
            String KEYSET_NAME_KEY = "__androidx_security_crypto_encrypted_prefs_key_keyset__";
            String KEYSET_NAME_VALUE = "__androidx_security_crypto_encrypted_prefs_value_keyset__";

            // Requests a 256-bit key for encryption and decryption, with GCM and no padding. The
            // checks below re-read the built spec and reject anything else.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                    DEFAULT_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
            )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(DEFAULT_AES_GCM_MASTER_KEY_SIZE);

            KeyGenParameterSpec keyGenParameterSpec = builder.build();
            if (keyGenParameterSpec == null) {
                throw new NullPointerException("KeyGenParameterSpec was null after build() check");
            }
            Object masterKeyLock = MasterKeyManager.lock;

            // Validate the master key spec before using it
            if (keyGenParameterSpec.getKeySize() != DEFAULT_AES_GCM_MASTER_KEY_SIZE) {
                throw new IllegalArgumentException("invalid key size, want 256 bits got "
                        + keyGenParameterSpec.getKeySize() + " bits");
            }
            if (!Arrays.equals(keyGenParameterSpec.getBlockModes(), new String[]{KeyProperties.BLOCK_MODE_GCM})) {
                throw new IllegalArgumentException("invalid block mode, want GCM got "
                        .concat(String.valueOf(Arrays.toString(keyGenParameterSpec.getBlockModes()))));
            }
            if (keyGenParameterSpec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
                throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got "
                        + keyGenParameterSpec.getPurposes());
            }
            if (!Arrays.equals(keyGenParameterSpec.getEncryptionPaddings(), new String[]{KeyProperties.ENCRYPTION_PADDING_NONE})) {
                throw new IllegalArgumentException("invalid padding mode, want NoPadding got "
                        .concat(String.valueOf(Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()))));
            }
            // The builder never enables user authentication, so this check cannot throw for the
            // spec built above.
            if (keyGenParameterSpec.isUserAuthenticationRequired()
                    && keyGenParameterSpec.getUserAuthenticationValidityDurationSeconds() <= 0) {
                throw new IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
            }

            // Holding the shared lock makes the check-then-create step atomic for code that locks
            // the same object, so two such callers cannot both create a key for one alias.
            synchronized (MasterKeyManager.lock) {
                String keyAlias = keyGenParameterSpec.getKeystoreAlias();

                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // AndroidKeyStore must be loaded, here with no parameters, before containsAlias
                // can be queried.
                keyStore.load(null);

                if (!keyStore.containsAlias(keyAlias)) {
                    MasterKeyManager.createKey(keyGenParameterSpec);
                }
            }

            // The master key URI is the keystore prefix followed by this alias, and both keysets
            // below use it.
            String masterKeyAlias = keyGenParameterSpec.getKeystoreAlias();
            AesSivKeyTemplate keyScheme = AesSivKeyTemplate.AES256_SIV;
            AesGcmKeyTemplate valueScheme = AesGcmKeyTemplate.AES256_GCM;
            // Both configs are registered before the keysets are built, because the builds look up
            // their templates by name.
            KeyCipherConfig.register();
            ValueCipherConfig.register();
            Context appContext = context.getApplicationContext();

            KeysetManagerBuilder keyManagerBuilder = new KeysetManagerBuilder();
            keyManagerBuilder.keyTemplate = KeyTemplateLookup.forName(keyScheme.templateName);
            // The key keyset and the value keyset are stored under separate names but wrapped by
            // the same master key.
            keyManagerBuilder.withSharedPref(appContext, KEYSET_NAME_KEY);
            keyManagerBuilder.withMasterKeyUri(KEYSTORE_PATH_URI + masterKeyAlias);
            KeyHandle keyHandle = keyManagerBuilder.build().getKeysetHandle();

            KeysetManagerBuilder valueManagerBuilder = new KeysetManagerBuilder();
            valueManagerBuilder.keyTemplate = KeyTemplateLookup.forName(valueScheme.templateName);
            valueManagerBuilder.withSharedPref(appContext, KEYSET_NAME_VALUE);
            valueManagerBuilder.withMasterKeyUri(KEYSTORE_PATH_URI + masterKeyAlias);
            KeyHandle valueHandle = valueManagerBuilder.build().getKeysetHandle();

            AesSivKeyManager aeadFactory = (AesSivKeyManager) keyHandle.getPrimitive(AesSivKeyManager.class);
            DeterministicAeadKeyManager daeadFactory =
                    (DeterministicAeadKeyManager) valueHandle.getPrimitive(DeterministicAeadKeyManager.class);

            // The encrypted wrapper stores into "AUDIOGRAM_DATA", the same name the fallback opens
            // in device-protected storage.
            SharedPreferences base = appContext.getSharedPreferences("AUDIOGRAM_DATA", Context.MODE_PRIVATE);
            return new EncryptedAudiogramPreferences(base, daeadFactory, aeadFactory);

        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            LOG.atError()
                    .withCause(e)
                    .withLocation(
                            "com/google/android/accessibility/soundamplifier/data/common/SharedPreferenceHelper",
                            "getEncryptedSharedPreferences",
                            60,
                            "SharedPreferenceHelper.java"
                    )
                    .log("Error creating Encrypted Shared Preferences!");

            // Both paths return a SharedPreferences, so callers cannot tell from the type whether
            // they got the encrypted or the plain file.
            return getDeviceProtectedPreferences(context, "AUDIOGRAM_DATA");
        }
    }

    public static Set<String> getStringSetSetting(Context context, Set<String> defaultValue) {
        SharedPreferences prefs = getSettingsPreferences(context);

        // The key is fixed; defaultValue is returned when it is absent.
        return prefs.getStringSet("USE_SYSTEM_TIME", defaultValue);
    }
}
