/*
 * Shows a centered alert saying that adjustments are disabled, and watches audio devices while the
 * alert is open. onCreate first records in settings that the alert was shown. It then inflates and
 * fills the report-dialog layout, builds and shows the dialog, and registers an
 * UnplugAudioCallback through a lazily created AudioRouteManager. onDestroy undoes this in order:
 * it unregisters that same callback, then dismisses the dialog.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import unnamed.AudioRouteManager;
import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.DialogDismissHandler;
import unnamed.SoundSettingsPrefs;
import unnamed.UnplugAudioCallback;

/** A dialog activity to show adjustments are disabled when there is no headset plugged. */
public class UnplugDialogActivity extends BaseAppActivity {

  AudioRouteManager audioHelper;
  UnplugAudioCallback deviceCallback;
  AlertDialog dialog;
  public static final int DEFAULT_VALUE = 0;

  /** Gets an {@link AudioRouteManager}. */
  public final AudioRouteManager getAudioHelper() {
    if (audioHelper == null) {
      audioHelper = new AudioRouteManager(this);
    }
    return audioHelper;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Written before any UI is built, so the flag is set as soon as the activity is created.
    SoundSettingsPrefs.setBooleanSetting(this, "SHOW_PLUG_ALERT_DIALOG_SHOWN_SP_KEY", true);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
    // The inflated root is cast to GoogleSansStyleDialog, so the layout's root element must be
    // that type or a ClassCastException follows.
    GoogleSansStyleDialog dialogView =
        (GoogleSansStyleDialog)
            ((LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_report_dialog, null);
    dialogView.setTitleAndMessage(
        R.string.adjustments_disabled_title, R.string.adjustments_disabled_summary);
    dialogView.titleView.setGravity(Gravity.CENTER);
    dialogView.messageView.setGravity(Gravity.CENTER);
    dialogView.iconView.setImageResource(R.drawable.ic_headset_unplugged);
    dialogView.iconView.setVisibility(View.VISIBLE);
    builder.setView(dialogView);
    builder.setPositiveButton(R.string.ok, new DialogDismissHandler(7));
    builder.setOnCancelListener(new DialogCancelHandler(this, 9));
    dialog = builder.create();
    // A touch outside cancels the dialog, which goes to the cancel handler rather than to the OK
    // button's handler.
    dialog.setCanceledOnTouchOutside(true);
    // show() has to come first, because the scrolling message area is looked up in the dialog
    // right after it, once the dialog's views are in place; indicators are enabled at both top and
    // bottom.
    dialog.show();
    ((ScrollView) dialog.findViewById(R.id.scrolling_message_area))
        .setScrollIndicators(
            View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM,
            View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
    // Created only if absent, so a repeated onCreate on the same instance reuses one callback.
    if (deviceCallback == null) {
      deviceCallback = new UnplugAudioCallback(this);
    }
    getAudioHelper().registerDeviceCallback(deviceCallback);
  }

  @Override
  protected final void onDestroy() {
    // Unregisters on the manager's audioManager with the same callback object that onCreate
    // registered; clearing the field afterwards lets a later onCreate build a fresh one.
    getAudioHelper().audioManager.unregisterAudioDeviceCallback(deviceCallback);
    deviceCallback = null;
    dialog.dismiss();
    dialog = null;
    super.onDestroy();
  }
}
