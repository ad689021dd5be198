/*
 * Binds SoundAmplifierApplicationService, toggles it with the binder's switchAmplifierState, and
 * checks the results in three places: the native objects that ShadowSoundAmplifierAAudio records,
 * the audio output peak, and the ACTIVATE_STATUS preference. bind() creates the service, takes its
 * binder and idles the main looper. tearDown unbinds and destroys whatever bind() created and
 * clears the shadow's records, so each test starts with no native objects. The three device ids
 * are distinct, which lets the assertions tell which microphone and which output a stream opened.
 */
package com.google.android.accessibility.soundamplifier.application;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.device;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.outputPeak;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import com.google.android.accessibility.soundamplifier.audio.ShadowSoundAmplifierAAudio;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManagerImpl;
import com.google.android.accessibility.soundamplifier.ui.ScreenRig;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older readable version's amplifier service: switched on through its binder it amplifies the
 * phone microphone to the headset through the AAudio stand-in, and switched again it stops, also
 * while a Bluetooth headset's SCO link is still connecting.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundAmplifierApplicationServiceTest {
  /**
   * Distinct ids for the fake devices, read back as the stream's recording and playback device
   * ids.
   */
  private static final int PHONE_MIC = 10;
  private static final int HEADSET_MIC = 11;
  private static final int HEADSET_OUT = 12;

  private ServiceController<SoundAmplifierApplicationService> serviceController;

  private final Application app = RuntimeEnvironment.getApplication();
  private final ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));

  @Before
  public void setUp() {
    shadowOf(app).grantPermissions(
        Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
    // The manager is one for the process; it takes this test's application and audio manager.
    SoundAmplifierManagerImpl manager = SoundAmplifierManagerImpl.getInstance();
    // Robolectric makes a new Application for each test, so a context or audio manager left on
    // this process-wide singleton by an earlier test would belong to the old application.
    ReflectionHelpers.setField(manager, "context", null);
    ReflectionHelpers.setField(manager, "audioManagerCompact", null);
  }

  @After
  public void tearDown() {
    // Null when a test failed before bind() ran, leaving nothing to unbind.
    if (serviceController != null) {
      serviceController.unbind().destroy();
    }
    // Clears the recorded native objects, so stream() in the next test cannot return this test's
    // last stream.
    ShadowSoundAmplifierAAudio.reset();
  }

  @Test
  public void switchAmplifiesPhoneMicToHeadsetWithItsGainThenStops() {
    // Both the phone microphone and a headset microphone are present, and the wired headset is the
    // only output; the assertions below expect the phone microphone to be picked.
    audio.setInputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, PHONE_MIC, true),
        device(AudioDeviceInfo.TYPE_WIRED_HEADSET, HEADSET_MIC, true)));
    audio.setOutputDevices(List.of(device(AudioDeviceInfo.TYPE_WIRED_HEADSET, HEADSET_OUT, false)));
    // The phone microphone's level 0.75 is +6 dB; it hears a tone of amplitude 8000.
    SharedPreferenceHelper.setFloat(app, "MICROPHONE_VOLUME_SET_BY_PHONE", 0.75f);
    ScreenRig.microphoneHears(8000);
    ScreenRig.listenToOutput();

    SoundAmplifierApplicationService.ServiceBinder binder = bind();
    binder.switchAmplifierState();
    // +6 dB is a gain of 10^(6/20) ≈ 1.995, so the output should peak near 8000 × 1.995 ≈ 15960,
    // within 40. The emptiness check comes first because stream() would throw on an empty list.
    await(() -> !ShadowSoundAmplifierAAudio.nativeObjects().isEmpty() && stream().isRunning()
        && Math.abs(outputPeak - 8000 * 1.995f) < 40);
    assertEquals(PHONE_MIC, stream().recordingDeviceId);
    assertEquals(HEADSET_OUT, stream().playbackDeviceId);
    // ACTIVATE_STATUS is 1 while on and 0 once off; the later read uses default -1 so a missing
    // key cannot pass as 0.
    assertEquals(1, SharedPreferenceHelper.getInt(app, "ACTIVATE_STATUS", 0));

    binder.switchAmplifierState();
    // Switching off both halts the last stream and destroys it.
    await(() -> !stream().isRunning() && stream().destroyed);
    assertEquals(0, SharedPreferenceHelper.getInt(app, "ACTIVATE_STATUS", -1));
  }

  @Test
  public void stopWhileBluetoothScoConnectsStartsNothingWhenItConnects() {
    audio.setInputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, PHONE_MIC, true)));
    audio.setOutputDevices(List.of(device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, HEADSET_OUT, false)));
    // With SCO usable outside calls and only an SCO output, switching on registers a receiver for
    // SCO state updates instead of opening a stream at once.
    audio.setIsBluetoothScoAvailableOffCall(true);
    SoundAmplifierApplicationService.ServiceBinder binder = bind();

    // Switched on, the amplifier waits for SCO; switched off before SCO connects, it stops waiting.
    binder.switchAmplifierState();
    // One SCO receiver means the amplifier is waiting; zero after the second switch means it has
    // stopped waiting.
    await(() -> scoReceivers() == 1);
    binder.switchAmplifierState();
    await(() -> scoReceivers() == 0);
    // SCO connects only after the stop; with no receiver left, nothing may start, which the empty
    // native-object list confirms.
    app.getSystemService(AudioManager.class).setBluetoothScoOn(true);
    app.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowSoundAmplifierAAudio.nativeObjects().isEmpty());
  }

  private SoundAmplifierApplicationService.ServiceBinder bind() {
    // Kept in the field so tearDown can unbind and destroy it.
    serviceController = Robolectric.buildService(SoundAmplifierApplicationService.class).create();
    SoundAmplifierApplicationService.ServiceBinder binder =
        (SoundAmplifierApplicationService.ServiceBinder)
            serviceController.get().onBind(new Intent(app, SoundAmplifierApplicationService.class));
    // The device callback is told of the devices present before anything is switched.
    shadowOf(Looper.getMainLooper()).idle();
    return binder;
  }

  /**
   * Counts registered receivers whose filter carries the SCO audio state action.
   */
  private long scoReceivers() {
    return shadowOf(app).getRegisteredReceivers().stream()
        .filter(r -> r.getIntentFilter().hasAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
        .count();
  }

  /**
   * The most recently created native object; callers must make sure the list is not empty, since
   * get(-1) throws.
   */
  private static ShadowSoundAmplifierAAudio.NativeObject stream() {
    List<ShadowSoundAmplifierAAudio.NativeObject> objects =
        ShadowSoundAmplifierAAudio.nativeObjects();
    return objects.get(objects.size() - 1);
  }
}
