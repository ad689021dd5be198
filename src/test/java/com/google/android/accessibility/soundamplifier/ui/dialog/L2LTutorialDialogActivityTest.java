package com.google.android.accessibility.soundamplifier.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.accessibility.soundamplifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.SoundSettingsPrefs;
import unnamed.TutorialLauncher;

/** The tutorial, started by TutorialLauncher as the main screen does. */
@RunWith(RobolectricTestRunner.class)
public class L2LTutorialDialogActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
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
  public void nextThroughThreePages_thenDone_setsTheFlagAndRunsTheCallback() {
    ActivityController<L2LTutorialDialogActivity> controller = launch();
    View root = L2LTutorialDialogActivity.dialog.findViewById(R.id.view_pager).getRootView();
    ViewPager pager = root.findViewById(R.id.view_pager);

    click(root, R.id.next_button);
    click(root, R.id.next_button);
    assertEquals(2, pager.getCurrentItem());
    assertEquals(app.getString(R.string.l2l_tutorial_done),
        ((TextView) root.findViewById(R.id.next_button)).getText().toString());

    click(root, R.id.next_button);
    assertTrue(controller.get().isFinishing());
    assertTrue(SoundSettingsPrefs.getBooleanSetting(app,
        "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY"));
    controller.pause().stop();
    assertTrue(callbackRan[0]);
  }

  @Test
  public void skip_closesWithoutTheCallback() {
    ActivityController<L2LTutorialDialogActivity> controller = launch();
    click(L2LTutorialDialogActivity.dialog.findViewById(R.id.skip_button).getRootView(),
        R.id.skip_button);

    assertTrue(controller.get().isFinishing());
    controller.pause().stop();
    assertFalse(callbackRan[0]);
    assertFalse(SoundSettingsPrefs.getBooleanSetting(app,
        "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY"));
  }
}
