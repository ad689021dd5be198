/*
 * Robolectric tests that start single dialog activities directly from an intent, show their
 * AlertDialog, press its buttons and then check the started activity, the finishing state or the
 * dialog's text. start sets the intent's class to the activity type and sets the activity up.
 * shownDialog takes the newest dialog and asserts that it is showing. click presses a button and
 * then drains the main looper, so any posted work runs before the assertions.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.accessibility.soundamplifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialogs whose callers are not built here (the accessibility shortcut) or whose callers are
 * other versions' code, each started with the intent its caller sends.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogActivitiesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Overwrites any component already on the intent with the target class, so callers can pass a
   * bare Intent that carries only extras.
   */
  private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
    intent.setClass(RuntimeEnvironment.getApplication(), type);
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    return controller.get();
  }

  private static AlertDialog shownDialog() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A text of the dialog's own content (the AlertDialog's template has an alertTitle too). */
  private static CharSequence text(AlertDialog dialog, int id) {
    return ((TextView) dialog.findViewById(R.id.scrolling_message_area).findViewById(id)).getText();
  }

  @Test
  public void accessibilitySettings_positiveOpensAccessibilitySettings() {
    AccessibilitySettingsDialogActivity activity =
        start(AccessibilitySettingsDialogActivity.class, new Intent());
    click(shownDialog(), DialogInterface.BUTTON_POSITIVE);

    // getNextStartedActivity pops the activity's queued start, so this reads the intent that the
    // positive click sent.
    assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
        shadowOf(activity).getNextStartedActivity().getAction());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void enrollmentVoiceLost_eventTypeChoosesTheTexts() {
    // An extra_event_type of 2 selects the enabled title. The second start passes no extra and
    // gets the default voice-lost message. Each start shows a new dialog, and shownDialog returns
    // the newest one.
    start(EnrollmentVoiceLostDialogActivity.class, new Intent().putExtra("extra_event_type", 2));
    assertEquals(context.getString(R.string.enrollment_voice_lost_title_enabled), text(shownDialog(), R.id.alertTitle).toString());

    start(EnrollmentVoiceLostDialogActivity.class, new Intent());
    assertEquals(context.getString(R.string.enrollment_voice_lost_message), text(shownDialog(), R.id.message).toString());
  }

  @Test
  public void landing_messageHasIconAndHelpLink() {
    start(LandingDialogActivity.class, new Intent());
    // The landing message must be a Spanned, with exactly one ImageSpan for the icon and exactly
    // one URLSpan.
    Spanned message = (Spanned) ((TextView) shownDialog().findViewById(android.R.id.message)).getText();

    assertEquals(1, message.getSpans(0, message.length(), ImageSpan.class).length);
    URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
    assertEquals(1, links.length);
    // The link span's start and end cut the linked text out of the message, and that text must
    // equal the help-link string.
    assertEquals(context.getString(R.string.landing_help_link),
        message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
  }
}
