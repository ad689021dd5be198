/*
 * Shows a dialog saying the microphone could not be reached and, while the activity is alive,
 * listens for headset plug broadcasts. The receiver is built around this activity and registered
 * in onCreate after the dialog is shown. onDestroy unregisters it before dismissing the dialog, so
 * registering and unregistering must stay paired.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;

import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.DialogDismissHandler;
import unnamed.HeadsetPlugReceiver;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Dialog informing the user that they cannot connect to the microphone for amplification */
public final class FailedMicRequestDialogActivity extends BaseAppActivity {
  public static final int DEFAULT_VALUE = 0;

  AlertDialog dialog;
  BroadcastReceiver headsetReceiver;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

    LayoutInflater inflater = (LayoutInflater) getBaseContext()
            .getSystemService("layout_inflater");
    GoogleSansStyleDialog view = (GoogleSansStyleDialog) inflater.inflate(
            R.layout.layout_report_dialog, null);
    // Both ids are nonzero, so the title is shown.
    view.setTitleAndMessage(
            R.string.failed_mic_request_title,
            R.string.failed_mic_request_message);
    builder.setView(view);

    builder.setPositiveButton(R.string.failed_mic_request_ok, new DialogDismissHandler(
            2));

    // A cancel, including a touch outside, goes to the handler with this activity and tag 3.
    builder.setOnCancelListener(new DialogCancelHandler(this, 3));

    dialog = builder.create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();

    // Listen for headset plug events while the dialog is shown
    headsetReceiver = new HeadsetPlugReceiver(this);
    // Matches only Intent.ACTION_HEADSET_PLUG broadcasts.
    IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    // The flags are passed as a raw int to the AndroidX registration helper.
    ContextCompat.registerReceiver(
            this,
            headsetReceiver,
            filter,
            4);
  }

  @Override
  protected final void onDestroy() {
    // Unregistering a receiver that was never registered throws IllegalArgumentException, so this
    // relies on onCreate having reached registration.
    unregisterReceiver(this.headsetReceiver);
    this.headsetReceiver = null;

    dialog.dismiss();
    dialog = null;

    super.onDestroy();
  }
}
