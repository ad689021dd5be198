/*
 * Exposes an Android Account, inheriting the shared default sign-in options.
 */
package unnamed;

import android.accounts.Account;

public interface AccountProvider extends OptionsHolder {

    Account getAccount();
}
