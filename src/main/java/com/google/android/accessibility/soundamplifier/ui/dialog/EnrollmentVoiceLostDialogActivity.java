/*
 * Reads an optional event type from the launching intent and shows a dialog whose custom content
 * view gets one of two title and message pairs. Only event type 2 selects the enabled wording; a
 * missing extra or any other value keeps the default pair. The dialog has one OK button with tag 0
 * and a cancel handler with tag 2, and onDestroy dismisses it.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;

import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.DialogDismissHandler;
import androidx.appcompat.app.AlertDialog;
import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog informing the user that the voice enrollment was lost.
 */
public class EnrollmentVoiceLostDialogActivity extends BaseAppActivity {
  public static final int DEFAULT_VALUE = 0;

  AlertDialog dialog;

  int eventType;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Stays 0 when the intent has no extras or no extra_event_type key.
    eventType = EnrollmentVoiceLostDialogActivity.DEFAULT_VALUE;
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("extra_event_type")) {
        eventType = extras.getInt("extra_event_type");
      }
    }

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

    // 1. Setup view
    LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
    // The cast requires the root of layout_report_dialog to be a GoogleSansStyleDialog, and
    // inflating with no parent leaves the builder to host it.
    GoogleSansStyleDialog view = (GoogleSansStyleDialog) inflater.inflate(R.layout.layout_report_dialog, null);
    // For example, event type 2 gives the enabled pair, while 0 or 1 gives the default pair.
    boolean isServiceEnabled = eventType == 2;

    view.setTitleAndMessage(isServiceEnabled ? R.string.enrollment_voice_lost_title_enabled : R.string.enrollment_voice_lost_title,
        isServiceEnabled ? R.string.enrollment_voice_lost_message_enabled : R.string.enrollment_voice_lost_message);
    builder.setView(view);

    // 2. Setup ok button
    builder.setPositiveButton(R.string.enrollment_voice_lost_ok, new DialogDismissHandler(0));

    // 3. Setup cancel listener
    builder.setOnCancelListener(new DialogCancelHandler(this, 2));

    dialog = builder.create();
    // A touch outside cancels and runs the cancel handler with tag 2.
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
