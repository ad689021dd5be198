/*
 * Exposes a Google sign-in account, inheriting the shared default options.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleAccountProvider extends OptionsHolder {

  GoogleSignInAccount getGoogleAccount();
}
