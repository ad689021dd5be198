/*
 * Asks whether to show the app icon, using the shared content view. The yes handler gets this
 * activity and tag 4, the no handler gets only tag 6, and the cancel listener gets this activity
 * and tag 8. onDestroy dismisses the dialog.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;

import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.DialogClickHandler;
import unnamed.DialogDismissHandler;
import androidx.appcompat.app.AlertDialog;
import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Dialog asking the user about showing the app icon. */
public final class ShowAppIconDialogActivity extends BaseAppActivity {

  public static final int DEFAULT_VALUE = 0;
  AlertDialog dialog;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

    // 1. Setup view
    LayoutInflater inflater = (LayoutInflater) getBaseContext()
            .getSystemService("layout_inflater");
    GoogleSansStyleDialog view = (GoogleSansStyleDialog) inflater.inflate(
            R.layout.layout_report_dialog, null);

    // Both ids are nonzero, so the title stays visible.
    view.setTitleAndMessage(
        R.string.show_app_icon_title,
        R.string.show_app_icon_message);
    builder.setView(view);

    // 2. Setup yes button
    builder.setPositiveButton(
        R.string.show_app_icon_positive,
        new DialogClickHandler(this, 4));

    // 3. Setup no button
    builder.setNegativeButton(
        R.string.show_app_icon_negative,
        new DialogDismissHandler(6));

    // 4. Setup cancel listener
    builder.setOnCancelListener(new DialogCancelHandler(this, 8));

    dialog = builder.create();
    // A touch outside cancels and runs the cancel listener with tag 8.
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  @Override
  protected final void onDestroy() {
    // Relies on onCreate having created the dialog, since no null check is made here.
    dialog.dismiss();
    dialog = null;

    super.onDestroy();
  }
}
