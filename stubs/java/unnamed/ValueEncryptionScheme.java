// Stand-in for androidx.security-crypto's EncryptedSharedPreferences.PrefValueEncryptionScheme: the
// Tink key template that encrypts preference values.
package unnamed;

public enum ValueEncryptionScheme {
  AES256_GCM("AES256_GCM");

  public final String templateName;

  ValueEncryptionScheme(String templateName) {
    this.templateName = templateName;
  }
}
