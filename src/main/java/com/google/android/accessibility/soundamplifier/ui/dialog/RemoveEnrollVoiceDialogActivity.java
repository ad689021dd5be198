/*
 * Asks the user to confirm removing the enrolled voice, using the shared content view. The confirm
 * handler gets this activity and tag 3, the cancel button handler gets tag 5, and the cancel
 * listener gets this activity and tag 7. onStop sends the userFeedback flag to the ResultReceiver
 * in the REQ_COMMON_RECEIVER extra at every stop.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;

import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.DialogClickHandler;
import unnamed.DialogDismissHandler;
import androidx.appcompat.app.AlertDialog;
import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog asking the user to confirm removing the enrolled voice.
 */
public class RemoveEnrollVoiceDialogActivity extends BaseAppActivity {
  public static final int DEFAULT_VALUE = 0;

  AlertDialog dialog;
  /**
   * Starts false; onStop sends whatever value it holds then.
   */
  public boolean userFeedback = false;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

    // 1. Setup view
    LayoutInflater inflater = (LayoutInflater) getBaseContext()
            .getSystemService("layout_inflater");
    // The cast requires the root of layout_report_dialog to be a GoogleSansStyleDialog.
    GoogleSansStyleDialog view = (GoogleSansStyleDialog) inflater.inflate(
            R.layout.layout_report_dialog, null);
    view.setTitleAndMessage(
            R.string.remove_enrolled_voice_title,
            R.string.remove_enrolled_voice_message);

    builder.setView(view);

    // 2. Setup yes button
    builder.setPositiveButton(R.string.remove_enrolled_voice_confirm,
            new DialogClickHandler(this, 3));

    // 3. Setup no button
    builder.setNegativeButton(
        R.string.remove_enrolled_voice_cancel,
        new DialogDismissHandler(5));

    // 4. Setup cancel listener
    builder.setOnCancelListener(new DialogCancelHandler(this, 7));

    dialog = builder.create();
    // A touch outside cancels and runs the cancel listener with tag 7.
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

  @Override
  protected final void onStop() {
    super.onStop();
    // The launching intent must carry REQ_COMMON_RECEIVER, because the result is sent to it
    // directly.
    Bundle data = new Bundle();
    data.putBoolean(
            "USER_FEEDBACK_DATA",
            userFeedback);
    ((ResultReceiver) getIntent().getParcelableExtra(
            "REQ_COMMON_RECEIVER")).send(-1, data);
  }
}
