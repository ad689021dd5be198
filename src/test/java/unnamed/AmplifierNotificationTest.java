/*
 * Drives the amplifier through its main screen and checks the notifications its service posts.
 * setUp fakes a wired headset for audio input and output, grants the record-audio and notification
 * permissions, and creates the service before the activity so the activity's bind reaches that
 * same instance. Each test changes the view model's character state or sends a notification action
 * or battery broadcast, then runs the main looper before reading notifications back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

/** The amplifier's notifications, with the main screen open and the service bound behind it. */
@RunWith(RobolectricTestRunner.class)
public class AmplifierNotificationTest {
  private Application app;
  private ServiceController<SoundAmplifierService> serviceController;
  private ActivityController<SoundAmplifierSettingActivity> activityController;
  private AudioSettingsViewModel viewModel;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Granted before the activity is built, so its setup finds both permissions already held.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
    shadowOf(app.getSystemService(AudioManager.class)).setInputDevices(
        List.of(device(AudioDeviceInfo.TYPE_WIRED_HEADSET, 11, true)));
    shadowOf(app.getSystemService(AudioManager.class)).setOutputDevices(
        List.of(device(AudioDeviceInfo.TYPE_WIRED_HEADSET, 12, false)));
    serviceController = Robolectric.buildService(SoundAmplifierService.class).create();
    // Robolectric answers a bind to this component with this binder, so the activity talks to the
    // service the tests read notifications from.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, SoundAmplifierService.class),
        serviceController.get().onBind(new Intent(app, SoundAmplifierService.class)));
    // Set before the activity is built, so the screen its setup reads sees the key already true.
    SoundSettingsPrefs.setBooleanSetting(app, "KEY_PROMO_PAGE_SHOWN_SP_KEY", true);
    activityController = Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup();
    // Tests change state through the activity's own view model, the same object the service's
    // notifications report on.
    viewModel = activityController.get().viewModel;
    idle();
  }

  @After
  public void tearDown() {
    // Turned off while the activity and service still exist, with the looper run, so the state
    // change lands before either is destroyed.
    viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    idle();
    activityController.pause().stop().destroy();
    serviceController.destroy();
  }

  /** The foreground notification's actions pause, play and dismiss the amplifier. */
  @Test
  public void foregroundNotificationActions() throws Exception {
    ShadowService service = shadowOf(serviceController.get());
    viewModel.setCharacterState(CharacterState.ON_MICROPHONE);
    idle();
    Notification amplifying = service.getLastForegroundNotification();
    assertEquals("Amplifying sound", amplifying.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Pause", amplifying.actions[0].title.toString());

    // Action 0 of the amplifying notification is Pause; sending it turns the state off and reposts
    // the notification in its paused form.
    amplifying.actions[0].actionIntent.send();
    idle();
    assertEquals(CharacterState.DEFAULT_OFF, viewModel.characterState.getValue());
    Notification paused = service.getLastForegroundNotification();
    assertEquals("Sound Amplifier is paused", paused.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Play", paused.actions[0].title.toString());
    assertEquals("Dismiss", paused.actions[1].title.toString());

    paused.actions[0].actionIntent.send();
    idle();
    assertEquals(CharacterState.ON_MICROPHONE, viewModel.characterState.getValue());
    assertEquals("Amplifying sound",
        service.getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

    // Pauses again (action 0 while amplifying), then sends Dismiss (action 1 of the paused
    // notification), which stops the foreground and leaves the state off.
    service.getLastForegroundNotification().actions[0].actionIntent.send();
    idle();
    service.getLastForegroundNotification().actions[1].actionIntent.send();
    idle();
    assertTrue(service.isForegroundStopped());
    assertEquals(CharacterState.DEFAULT_OFF, viewModel.characterState.getValue());
  }

  /**
   * While amplifying, a low battery (below 30%, not charging) posts its notification,
   * charging cancels it, and it comes back at most once in 30 minutes.
   */
  @Test
  public void lowBatteryNotification() {
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    viewModel.setCharacterState(CharacterState.ON_MICROPHONE);
    idle();
    // Scale is 100, so a level of 29 means 29%, just under the 30% limit.
    app.sendBroadcast(battery(29, BatteryManager.BATTERY_STATUS_DISCHARGING));
    idle();
    Notification low = shadowOf(notifications).getNotification(24603);
    assertEquals("Battery is low", low.extras.getString(Notification.EXTRA_TITLE));

    // Same level but charging, so notification 24603 is cancelled.
    app.sendBroadcast(battery(29, BatteryManager.BATTERY_STATUS_CHARGING));
    idle();
    assertNull(shadowOf(notifications).getNotification(24603));

    // Low again, yet nothing is reposted: idle does not move the looper clock, so the 30-minute
    // gap has not passed.
    app.sendBroadcast(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING));
    idle();
    assertNull(shadowOf(notifications).getNotification(24603));
    assertNotNull(shadowOf(notifications).getNotification(24601));
  }

  /**
   * Level over a scale of 100 makes the level a percent.
   */
  private static Intent battery(int level, int status) {
    return new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, status);
  }

  /**
   * Builds a headset with a fixed address and the given handle id; for an input, the port's mType
   * is overwritten with the test's constant.
   */
  private static AudioDeviceInfo device(int type, int id, boolean input) {
    AudioDeviceInfo info = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    Object port = ReflectionHelpers.getField(info, "mPort");
    if (input) {
      ReflectionHelpers.setField(port, "mType", 0x80000010);
    }
    ReflectionHelpers.setField(port, "mAddress", "headset");
    ReflectionHelpers.setField(ReflectionHelpers.getField(port, "mHandle"), "mId", id);
    return info;
  }

  /**
   * Runs the tasks queued on the main looper without advancing its clock; needed after every state
   * change, intent send and broadcast.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
