// Stand-in for androidx.security-crypto's EncryptedSharedPreferences.PrefKeyEncryptionScheme: the
// Tink key template that encrypts preference names.
package unnamed;

public enum KeyEncryptionScheme {
  AES256_SIV("AES256_SIV");

  public final String templateName;

  KeyEncryptionScheme(String templateName) {
    this.templateName = templateName;
  }
}
