// Stand-in for tink-android's AndroidKeysetManager.Builder (not served here): keeps a Tink keyset in
// a preference, wrapped with AES-GCM by the master key held in the Android keystore, and creates the
// keyset from the key template on first use.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.crypto.tink.BinaryKeysetReader;
import com.google.crypto.tink.BinaryKeysetWriter;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeysetHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class KeysetManagerBuilder {
  private static final String PREFIX = "android-keystore://";
  public KeyTemplate keyTemplate;
  private SharedPreferences preferences;
  private String keysetName;
  private String masterKeyAlias;

  public KeysetManagerBuilder withSharedPref(Context context, String keysetName) {
    this.preferences = context.getSharedPreferences(keysetName, Context.MODE_PRIVATE);
    this.keysetName = keysetName;
    return this;
  }

  public KeysetManagerBuilder withMasterKeyUri(String uri) {
    if (!uri.startsWith(PREFIX)) {
      throw new IllegalArgumentException("key URI must start with " + PREFIX);
    }
    this.masterKeyAlias = uri.substring(PREFIX.length());
    return this;
  }

  public KeysetManagerBuilder build() {
    return this;
  }

  public KeysetHandle getKeysetHandle() throws GeneralSecurityException, IOException {
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    SecretKey masterKey = (SecretKey) keyStore.getKey(masterKeyAlias, null);
    String stored = preferences.getString(keysetName, null);
    if (stored != null) {
      byte[] wrapped = Base64.decode(stored, Base64.NO_WRAP);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, masterKey, new GCMParameterSpec(128, wrapped, 0, 12));
      byte[] keyset = cipher.doFinal(wrapped, 12, wrapped.length - 12);
      return CleartextKeysetHandle.read(BinaryKeysetReader.withBytes(keyset));
    }
    KeysetHandle handle = KeysetHandle.generateNew(keyTemplate);
    ByteArrayOutputStream keyset = new ByteArrayOutputStream();
    CleartextKeysetHandle.write(handle, BinaryKeysetWriter.withOutputStream(keyset));
    byte[] iv = new byte[12];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, masterKey, new GCMParameterSpec(128, iv));
    byte[] sealed = cipher.doFinal(keyset.toByteArray());
    byte[] wrapped = ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
    preferences.edit().putString(keysetName, Base64.encodeToString(wrapped, Base64.NO_WRAP)).commit();
    return handle;
  }
}
