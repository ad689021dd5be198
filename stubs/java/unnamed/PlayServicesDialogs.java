// Stand-in for Play services' error dialogs (not served here): an alert that names the error code.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class PlayServicesDialogs {
  public static final PlayServicesDialogs INSTANCE = new PlayServicesDialogs();

  public void showErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener onCancel) {
    new AlertDialog.Builder(activity)
        .setMessage("Google Play services is not available (error " + errorCode + ").")
        .setPositiveButton(android.R.string.ok, null)
        .setOnCancelListener(onCancel)
        .show();
  }
}
