/*
 * Robolectric test of the skip path in L2LTutorialDialogActivity, launched the way the main screen
 * launches it. TutorialLauncher.launchTutorial queues an intent on the application, and launch()
 * builds and sets up the activity from that intent. Skipping must finish the activity without
 * running the completion callback and without setting the landing-completed flag.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.SoundSettingsPrefs;
import unnamed.TutorialLauncher;

/** The tutorial's skip button, the tutorial started by TutorialLauncher as the main screen does. */
@RunWith(RobolectricTestRunner.class)
public class L2LTutorialDialogActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * A one-element array lets the callback lambda record that it ran, since a lambda can only
   * capture effectively final variables.
   */
  private final boolean[] callbackRan = new boolean[1];

  private ActivityController<L2LTutorialDialogActivity> launch() {
    TutorialLauncher.launchTutorial(app, () -> callbackRan[0] = true);
    Intent intent = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(L2LTutorialDialogActivity.class, intent).setup();
  }

  private static void click(View root, int id) {
    root.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void skip_closesWithoutTheCallback() {
    ActivityController<L2LTutorialDialogActivity> controller = launch();
    // The dialog is reached through the activity's static dialog field, and getRootView gives the
    // dialog window's root in which to find the skip button.
    click(L2LTutorialDialogActivity.dialog.findViewById(R.id.skip_button).getRootView(),
        R.id.skip_button);

    assertTrue(controller.get().isFinishing());
    // The activity is paused and stopped before the callback and the completion flag are checked.
    controller.pause().stop();
    assertFalse(callbackRan[0]);
    assertFalse(SoundSettingsPrefs.getBooleanSetting(app,
        "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY"));
  }
}
