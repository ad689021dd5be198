package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.AccessibilitySettingsDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.LandingDialogActivity;
import com.google.android.gms.usagereporting.OptInOptions;
import com.google.android.gms.usagereporting.UsageReporting;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityButtonController;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AmplifierAccessibilityServiceTest {

  /** The accessibility button opens the main screen, and the trigger is logged. */
  @Test
  public void buttonOpensTheMainScreenAndIsLogged() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    UsageReporting.getClient(app).setOptInOptions(new OptInOptions(OptInOptions.OPTED_IN));
    try {
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
      int before = analytics.loggedEvents().size();
      AmplifierAccessibilityService service = connectedService();

      ShadowAccessibilityButtonController button =
          shadowOf(service.getAccessibilityButtonController());
      button.performAccessibilityButtonClick();
      shadowOf(Looper.getMainLooper()).idle();

      Intent started = shadowOf(app).getNextStartedActivity();
      assertEquals(SoundAmplifierSettingActivity.class.getName(), started.getComponent().getClassName());
      // The button works, so no floating button is shown.
      assertNull(service.floatingButton);
      // The event is logged on the main thread once the opt-in probe has run in the background.
      for (int i = 0; i < 500 && analytics.loggedEvents().size() == before; i++) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
      FirebaseAnalytics.Event event = analytics.loggedEvents().get(before);
      assertEquals("toggle_service", event.name);
      assertEquals("a11y_button", event.params.getString("component_name"));
    } finally {
      UsageReporting.getClient(app).setOptInOptions(new OptInOptions(OptInOptions.OPTED_OUT));
    }
  }

  /**
   * Where the button is not supported a floating button shows; it opens the main screen,
   * its long press the accessibility settings dialog, and it hides while the screen is off.
   */
  @Test
  @Config(shadows = NoNavigationBar.class)
  public void floatingButtonWhereTheButtonIsUnsupported() {
    Application app = RuntimeEnvironment.getApplication();
    AmplifierAccessibilityService service = connectedService();
    // No button reported itself; the check a second later finds none.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    View floating = service.floatingButton.floatingView;
    assertTrue(service.floatingButton.attached);

    floating.performClick();
    assertEquals(SoundAmplifierSettingActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    floating.performLongClick();
    assertEquals(AccessibilitySettingsDialogActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, floating.getVisibility());
    app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, floating.getVisibility());
  }

  /** On Android 9 or lower the landing dialog shows once, when the button is there. */
  @Test
  public void landingDialogShowsOnce() {
    Application app = RuntimeEnvironment.getApplication();
    int sdk = Build.VERSION.SDK_INT;
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    try {
      AmplifierAccessibilityService service = connectedService();
      service.onSupportChanged(true);
      assertEquals(LandingDialogActivity.class.getName(),
          shadowOf(app).getNextStartedActivity().getComponent().getClassName());
      service.onSupportChanged(true);
      assertNull(shadowOf(app).getNextStartedActivity());
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  /** A device without a navigation bar, so without an accessibility button. */
  @Implements(AccessibilityManager.class)
  public static class NoNavigationBar extends ShadowAccessibilityManager {
    @Implementation
    protected static boolean isAccessibilityButtonSupported() {
      return false;
    }
  }

  private static AmplifierAccessibilityService connectedService() {
    AmplifierAccessibilityService service =
        Robolectric.buildService(AmplifierAccessibilityService.class).create().get();
    service.onServiceConnected();
    return service;
  }
}
