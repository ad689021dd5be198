/*
 * Checks that Help in the main screen's menu starts a view intent for the help page when a browser
 * is the only activity that resolves it. A fake browser entry is registered for the page's view
 * intent, the screen is built through its full start, the menu item is clicked, posted work is
 * drained, and the next started intent must carry the view action and the page's address.
 */
package com.google.android.accessibility.soundamplifier.ui;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Help from the main screen's menu, on a device without Play services. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
  /**
   * The same string builds the registered intent and the expected data, so lookup and check cannot
   * drift apart.
   */
  private static final String HELP_PAGE =
      "https://support.google.com/accessibility/android/answer/9157755";

  private final Application app = ScreenRig.device();
  private final ServiceController<SoundAmplifierService> service = ScreenRig.service(app);

  @After
  public void tearDown() {
    service.destroy();
  }

  /** Without Google Help the help page opens in the browser. */
  @Test
  public void helpOpensTheHelpPageInABrowser() {
    // Gives the help page's view intent an activity to resolve to on this device.
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "org.example.browser";
    browser.activityInfo.name = "Browser";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse(HELP_PAGE)), browser);
    SoundAmplifierSettingActivity screen =
        Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup().get();

    shadowOf(screen).clickMenuItem(R.id.menu_help);
    // Runs work the menu handler posted to the main looper before the started intents are read.
    idle();
    // Returns null, failing the next line, if the menu handler started nothing.
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals(HELP_PAGE, opened.getDataString());
  }
}
