/*
 * Shows a feedback dialog whose title, description, buttons and report action all come from one
 * FeedbackCategory, chosen by the intent's extra_feedback_type. onCreate reads the optional
 * screenshot and type from the extras, then inflates the report-dialog layout. It hands that
 * layout, with the category's resources, to a WavExporter, which creates the AlertDialog. A
 * non-empty screenshot and the default settings' SoundProfile are set on that builder before
 * create() is called. onDestroy dismisses the dialog.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.BaseAppActivity;
import unnamed.Defaults;
import unnamed.DialogCancelHandler;
import unnamed.FeedbackCategory;
import unnamed.Optional2;
import unnamed.SettingsHolder;
import unnamed.SoundProfile;
import unnamed.WavExporter;

/** A dialog activity shows the user feedback dialog. */
public class UserFeedbackDialogActivity extends BaseAppActivity {

  private AlertDialog dialog;
  private SettingsHolder feedbackConfig;
  private byte[] screenshot;
  private int feedbackType;

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the static value so that its class is initialized.
    int initMarker = SettingsHolder.DEFAULT_MODE;
    feedbackConfig = Defaults.DEFAULTS;
    // Default category index, used when there are no extras or no type key.
    feedbackType = 0;
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("extra_screenshot_byte_array")) {
        screenshot = extras.getByteArray("extra_screenshot_byte_array");
      }
      if (extras.containsKey("extra_feedback_type")) {
        feedbackType = extras.getInt("extra_feedback_type");
      }
    }
    // The type is an index into FeedbackCategory.values(); a value outside 0 to length-1 throws
    // ArrayIndexOutOfBoundsException here, before any UI exists.
    int title = FeedbackCategory.values()[feedbackType].titleResId;
    int description = FeedbackCategory.values()[feedbackType].descriptionResId;
    LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    GoogleSansStyleDialog dialogView = (GoogleSansStyleDialog) inflater.inflate(R.layout.layout_report_dialog, null);
    dialogView.setTitleAndMessage(title, description);
    int positive = FeedbackCategory.values()[feedbackType].positiveResId;
    int negative = FeedbackCategory.values()[feedbackType].negativeResId;
    String productId = FeedbackCategory.values()[feedbackType].reportAction;
    WavExporter builder = new WavExporter(this, dialogView, positive, negative, productId);
    byte[] screenshotBytes = screenshot;
    // A missing or zero-length screenshot leaves builder.savedState unchanged.
    if (screenshotBytes != null && screenshotBytes.length > 0) {
      builder.savedState = Optional2.of(screenshotBytes);
    }
    // A null handler leaves builder.state unchanged, the same way an absent screenshot leaves
    // savedState alone.
    SoundProfile profile = feedbackConfig.handler;
    if (profile != null) {
      builder.state = Optional2.of(profile);
    }
    builder.setOnCancelListener(new DialogCancelHandler(this, 10));
    dialog = builder.create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  @Override
  protected final void onDestroy() {
    // Relies on onCreate having reached create(); dialog is assigned only there.
    dialog.dismiss();
    dialog = null;
    super.onDestroy();
  }
}
