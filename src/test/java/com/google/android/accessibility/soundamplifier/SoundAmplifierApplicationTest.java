package com.google.android.accessibility.soundamplifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;
import com.google.android.gms.usagereporting.OptInOptions;
import com.google.android.gms.usagereporting.UsageReporting;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppComponent;
import unnamed.SoundAmpManager;
import unnamed.UsageLogger;

@RunWith(RobolectricTestRunner.class)
public class SoundAmplifierApplicationTest {

  /** The application's onCreate ran to its end, and a usage event reaches the analytics. */
  @Test
  public void start_buildsSingletonComponent_andUsageEventReachesAnalytics() throws Exception {
    SoundAmplifierApplication app = (SoundAmplifierApplication) RuntimeEnvironment.getApplication();
    AppComponent component = (AppComponent) app.generatedComponent();
    assertSame(app, component.application);
    assertNotNull(UsageLogger.instance);

    // Events are sent only for a user who opted in to usage reporting.
    UsageReporting.getClient(app).setOptInOptions(new OptInOptions(OptInOptions.OPTED_IN));
    try {
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
      int before = analytics.loggedEvents().size();
      UsageLogger.instance.logNotificationToggle();
      // The opt-in probe runs in the background, then the event is logged on the main thread.
      List<FirebaseAnalytics.Event> events = analytics.loggedEvents();
      for (int i = 0; i < 500 && events.size() == before; i++) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        events = analytics.loggedEvents();
      }
      assertEquals(before + 1, events.size());
      FirebaseAnalytics.Event event = events.get(before);
      assertEquals("toggle_service", event.name);
      assertEquals("notification", event.params.getString("component_name"));
    } finally {
      UsageReporting.getClient(app).setOptInOptions(new OptInOptions(OptInOptions.OPTED_OUT));
    }
  }

  /** Hilt's service component gives the amplifier service its amplifier before its onCreate. */
  @Test
  public void service_getsItsAmplifier() {
    SoundAmplifierService service =
        Robolectric.buildService(SoundAmplifierService.class).create().get();
    assertTrue(service.amplifier instanceof SoundAmpManager);
  }

  /** The main screen gets its view-model factory from its activity component when created. */
  @Test
  public void activity_getsItsViewModelFactory() {
    ActivityController<SoundAmplifierSettingActivity> controller =
        Robolectric.buildActivity(SoundAmplifierSettingActivity.class);
    assertNull(controller.get().viewModelFactory);
    controller.create();
    assertNotNull(controller.get().viewModelFactory);
    controller.destroy();
  }
}
