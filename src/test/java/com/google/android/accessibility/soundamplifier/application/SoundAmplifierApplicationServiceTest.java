package com.google.android.accessibility.soundamplifier.application;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.device;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.outputPeak;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import com.google.android.accessibility.soundamplifier.audio.ShadowSoundAmplifierAAudio;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.ui.ScreenRig;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The older readable version's amplifier service: switched on through its binder it amplifies the
 * phone microphone to the headset through the AAudio stand-in, and switched again it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundAmplifierApplicationServiceTest {
  private static final int PHONE_MIC = 10;
  private static final int HEADSET_MIC = 11;
  private static final int HEADSET_OUT = 12;

  private ServiceController<SoundAmplifierApplicationService> serviceController;

  @After
  public void tearDown() {
    if (serviceController != null) {
      serviceController.unbind().destroy();
    }
    ShadowSoundAmplifierAAudio.reset();
  }

  @Test
  public void switchAmplifiesPhoneMicToHeadsetWithItsGainThenStops() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(
        Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
    ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
    audio.setInputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, PHONE_MIC, true),
        device(AudioDeviceInfo.TYPE_WIRED_HEADSET, HEADSET_MIC, true)));
    audio.setOutputDevices(List.of(device(AudioDeviceInfo.TYPE_WIRED_HEADSET, HEADSET_OUT, false)));
    // The phone microphone's level 0.75 is +6 dB; it hears a tone of amplitude 8000.
    SharedPreferenceHelper.setFloat(app, "MICROPHONE_VOLUME_SET_BY_PHONE", 0.75f);
    ScreenRig.microphoneHears(8000);
    ScreenRig.listenToOutput();

    serviceController = Robolectric.buildService(SoundAmplifierApplicationService.class).create();
    SoundAmplifierApplicationService.ServiceBinder binder =
        (SoundAmplifierApplicationService.ServiceBinder)
            serviceController.get().onBind(new Intent(app, SoundAmplifierApplicationService.class));
    // The device callback is told of the devices present before anything is switched.
    shadowOf(Looper.getMainLooper()).idle();

    binder.switchAmplifierState();
    await(() -> !ShadowSoundAmplifierAAudio.nativeObjects().isEmpty() && stream().isRunning()
        && Math.abs(outputPeak - 8000 * 1.995f) < 40);
    assertEquals(PHONE_MIC, stream().recordingDeviceId);
    assertEquals(HEADSET_OUT, stream().playbackDeviceId);
    assertEquals(1, SharedPreferenceHelper.getInt(app, "ACTIVATE_STATUS", 0));

    binder.switchAmplifierState();
    await(() -> !stream().isRunning() && stream().destroyed);
    assertEquals(0, SharedPreferenceHelper.getInt(app, "ACTIVATE_STATUS", -1));
  }

  private static ShadowSoundAmplifierAAudio.NativeObject stream() {
    List<ShadowSoundAmplifierAAudio.NativeObject> objects =
        ShadowSoundAmplifierAAudio.nativeObjects();
    return objects.get(objects.size() - 1);
  }
}
