/*
 * Builds and shows a title-and-message dialog in onCreate. Its positive handler receives this
 * activity and tag 0, its negative handler receives only tag 1, and its cancel handler receives
 * this activity and tag 0. onDestroy dismisses the dialog.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.os.Bundle;

import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.DialogClickHandler;
import unnamed.DialogDismissHandler;
import androidx.appcompat.app.AlertDialog;
import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Dialog to link to the accessibility settings page. */
public final class AccessibilitySettingsDialogActivity extends BaseAppActivity {

  public static final int DEFAULT_VALUE = 0;
  AlertDialog dialog;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

    builder.setTitle(R.string.a11y_settings_dialog_title);
    builder.setMessage(R.string.a11y_settings_dialog_message);
    // The positive button text is resolved with getString here, while the negative button passes
    // its resource id.
    builder.setPositiveButton(
        getString(R.string.a11y_settings_dialog_positive),
        new DialogClickHandler(this, 0));
    builder.setNegativeButton(
        R.string.a11y_settings_dialog_negative,
        new DialogDismissHandler(1));
    builder.setOnCancelListener(
        new DialogCancelHandler(this, 0));

    dialog = builder.create();
    // A touch outside cancels the dialog, which runs the cancel listener instead of a button
    // handler.
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  @Override
  protected final void onDestroy() {
    // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
    dialog.dismiss();
    dialog = null;

    super.onDestroy();
  }
}
