// Stand-in for androidx.security-crypto's MasterKeys key creation (the library is not served here):
// the lock under which the master key is looked up and created, and the creation itself, a key
// generated inside the Android keystore from the given spec.
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

import java.security.GeneralSecurityException;
import javax.crypto.KeyGenerator;

public final class MasterKeyStore {
  public static final Object LOCK = new Object();

  private MasterKeyStore() {}

  public static void generateKey(KeyGenParameterSpec spec) throws GeneralSecurityException {
    KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
    generator.init(spec);
    generator.generateKey();
  }
}
