package com.google.android.accessibility.soundamplifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.usagereporting.OptInOptions;
import com.google.android.gms.usagereporting.UsageReporting;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppComponent;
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
}
