/*
 * Starts the real SoundAmplifierService through ScreenRig and takes the app component's one
 * AmplifierController2 plus a view-model. It drives amplifying through the controller, through
 * commands enqueued on the service's SoundAmpManager, through focus changes and through device
 * events. Results are read at the shadow engine's start settings, config and output gain, at the
 * output peak, and at the modes of service, controller and view-model. startAmplifying turns the
 * microphone mode on and waits for frames, so each test calls it before its checks. tearDown turns
 * the mode off and waits for the engine to stop before destroying the service and resetting the
 * shadow engines.
 */
package com.google.android.accessibility.soundamplifier.service;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.device;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.engine;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.outputPeak;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import com.google.android.accessibility.soundamplifier.SoundAmplifierApplication;
import com.google.android.accessibility.soundamplifier.audio.nativeaudio.ShadowAudioEngine;
import com.google.android.accessibility.soundamplifier.ui.ScreenRig;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import unnamed.AmplifierController2;
import unnamed.AppComponent;
import unnamed.AudioRoute;
import unnamed.AudioSettingsViewModel;
import unnamed.Audiogram;
import unnamed.AudiogramPoint;
import unnamed.CharacterState;
import unnamed.CommandBuilder;
import unnamed.DispatchTask;
import unnamed.PlayerStateHolder;
import unnamed.ProcessorConfig;
import unnamed.ProtoStreamConfig;
import unnamed.SoundAmpManager;
import unnamed.eva;

/**
 * The amplifier service's jobs, driven through AmplifierController2 bound to the real service the
 * way the view-model drives it, read at the engine stand-in and at the audio output.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundAmplifierServiceTest {
  /**
   * Distinct device ids, read back from the engine's start settings.
   */
  private static final int PHONE_MIC = 10;
  private static final int HEADSET_MIC = 11;
  private static final int HEADSET_OUT = 12;

  private SoundAmplifierApplication app;
  private ShadowAudioManager audio;
  private ServiceController<SoundAmplifierService> serviceController;
  private AmplifierController2 controller;
  private AudioSettingsViewModel viewModel;

  @Before
  public void setUp() {
    app = (SoundAmplifierApplication) RuntimeEnvironment.getApplication();
    audio = shadowOf(app.getSystemService(AudioManager.class));
    audio.setInputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, PHONE_MIC, true),
        device(AudioDeviceInfo.TYPE_WIRED_HEADSET, HEADSET_MIC, true)));
    audio.setOutputDevices(List.of(device(AudioDeviceInfo.TYPE_WIRED_HEADSET, HEADSET_OUT, false)));
    // The microphone hears a tone of amplitude 8000; outputPeak keeps the peak of the last frame.
    ScreenRig.microphoneHears(8000);
    ScreenRig.listenToOutput();

    serviceController = ScreenRig.service(app);
    // The app's singleton component builds the one controller and the view-model around it.
    AppComponent component = (AppComponent) app.generatedComponent();
    controller = component.amplifierController();
    viewModel = component.audioViewModelFactory().create(AudioSettingsViewModel.class);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void tearDown() {
    controller.applyMode(CharacterState.DEFAULT_OFF);
    await(() -> !engine().isRunning());
    serviceController.destroy();
    ShadowAudioEngine.reset();
  }

  @Test
  public void amplifiesFromPhoneThenHeadsetMicAndStopsWhenOff() {
    startAmplifying();
    // As these assertions read the start settings, count holds the input device id and limit holds
    // the output id; the phone microphone is picked while both microphones are present.
    assertEquals(PHONE_MIC, engine().getStartSettings().engineSettings.count);
    assertEquals(HEADSET_OUT, engine().getStartSettings().engineSettings.limit);
    // The output peak matches the 8000 tone within 10.
    assertEquals(8000, outputPeak, 10);

    // A command built with 5, with its route set to HEADSET, should move the engine's input to the
    // headset microphone while the engine keeps running.
    CommandBuilder route = new CommandBuilder(5);
    route.route = AudioRoute.HEADSET;
    manager().enqueue(route);
    await(() -> engine().getStartSettings().engineSettings.count == HEADSET_MIC);
    assertTrue(engine().isRunning());

    controller.setMode(CharacterState.DEFAULT_OFF);
    await(() -> !engine().isRunning());
  }

  @Test
  public void noiseReductionSwitchAndStrengthReachTheEngine() {
    startAmplifying();

    // Noise reduction off at strength 0.5: the gain 0.1 checked below is 10^(-20/20).
    sendNoiseReduction(false, 0.5f);
    // Strength 0.5 is -20 dB.
    await(() -> !config().enabled && Math.abs(config().gainSettings.gain - 0.1f) < 1e-4f);

    // Strength 1 gives 0.01, which is 10^(-40/20), twice the decibels of strength 0.5; the enabled
    // flag follows the switch.
    sendNoiseReduction(true, 1f);
    await(() -> config().enabled && Math.abs(config().gainSettings.gain - 0.01f) < 1e-4f);
  }

  @Test
  public void boostAndPerEarTuningReachTheEngine() {
    startAmplifying();

    Audiogram.Builder builder = (Audiogram.Builder) Audiogram.DEFAULT_INSTANCE.n();
    builder.p(PlayerStateHolder.createDefaultState());
    builder.am(0, point(0.8f, 0.3f));
    builder.am(1, point(0.2f, 0.6f));
    controller.sendSettings(false, (Audiogram) builder.k());
    // The config's audiogram keeps both points in order, with index 1's tuning 0.6 and index 0's
    // loudness 0.8 unchanged; sendSettings' first argument shows up as dynamicsProcessing.
    await(() -> !config().dynamicsProcessing && config().audiogram.points.size() == 2
        && ((AudiogramPoint) config().audiogram.points.get(1)).tuning == 0.6f);
    assertEquals(0.8f, ((AudiogramPoint) config().audiogram.points.get(0)).loudness, 0f);

    // The same audiogram sent again with the flag true; only dynamicsProcessing should change.
    controller.sendSettings(true, (Audiogram) builder.k());
    await(() -> config().dynamicsProcessing);
  }

  @Test
  public void focusLossDuckAndCallPauseAndResumeAmplifying() {
    startAmplifying();
    // The listener of the focus request made when amplifying started.
    AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
    SoundAmplifierService service = serviceController.get();

    // Ducked, amplifying goes on 20 dB lower at once; unducked, at its level again.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
    // 20 dB lower is a gain of 0.1, so the 8000 tone peaks near 800, under 1000.
    await(() -> Math.abs(engine().getOutputGain() - 0.1f) < 1e-4f && outputPeak < 1000);
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    await(() -> Math.abs(engine().getOutputGain() - 1f) < 1e-4f && outputPeak > 7000);
    assertTrue(engine().isRunning());

    // A call takes the focus: amplifying pauses, and resumes when the call ends; the controller
    // and the view-model follow.
    app.getSystemService(AudioManager.class).setMode(AudioManager.MODE_IN_CALL);
    // With the mode set to in-call, this transient loss pauses amplifying, and the later gain
    // resumes it; a lasting loss, at the end of the test, stops it.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
    await(() -> !engine().isRunning() && service.mode == CharacterState.DEFAULT_OFF
        && controller.mode == CharacterState.DEFAULT_OFF
        && viewModel.characterState.getValue() == CharacterState.DEFAULT_OFF);
    // The mode returns to normal before focus comes back, and the gain then resumes amplifying.
    app.getSystemService(AudioManager.class).setMode(AudioManager.MODE_NORMAL);
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    await(() -> engine().isRunning() && service.mode == CharacterState.ON_MICROPHONE
        && viewModel.characterState.getValue() == CharacterState.ON_MICROPHONE);

    // A lasting loss stops amplifying.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    await(() -> !engine().isRunning() && service.mode == CharacterState.DEFAULT_OFF
        && viewModel.characterState.getValue() == CharacterState.DEFAULT_OFF);
  }

  @Test
  public void unplugTurnsAmplifyingOff() {
    startAmplifying();
    // The noisy broadcast goes to the app's own package; amplifying stops and the controller
    // returns to off.
    app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY).setPackage(app.getPackageName()));
    await(() -> !engine().isRunning());
    assertEquals(CharacterState.DEFAULT_OFF, controller.mode);

    // Started again, which resets outputPeak, to test the second path: the only output device is
    // removed with notification.
    startAmplifying();
    audio.removeOutputDevice(audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS)[0], true);
    await(() -> !engine().isRunning());
    assertEquals(CharacterState.DEFAULT_OFF, controller.mode);
  }

  @Test
  public void bluetoothScoHeadsetIsTheCommunicationDeviceWhileAmplifying() {
    // Id 20 differs from the other ids, so the start settings' limit shows the SCO headset was
    // used as output.
    AudioDeviceInfo sco = device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, 20, false);
    audio.setOutputDevices(List.of(sco));
    audio.setAvailableCommunicationDevices(List.of(sco));
    startAmplifying();
    // While amplifying, the SCO headset is the communication device; once off, it is cleared to
    // null.
    assertEquals(sco, app.getSystemService(AudioManager.class).getCommunicationDevice());
    assertEquals(20, engine().getStartSettings().engineSettings.limit);

    controller.setMode(CharacterState.DEFAULT_OFF);
    await(() -> !engine().isRunning());
    assertNull(app.getSystemService(AudioManager.class).getCommunicationDevice());
  }

  @Test
  public void visualisationDataReachesTheViewModel() {
    startAmplifying();

    // The view-model's timer task, on the controller's executor.
    controller.executor.execute(new DispatchTask(controller, 0));
    // One DispatchTask with 0 runs on the controller's executor, as the view-model's timer would,
    // and its levels reach the view-model.
    await(() -> viewModel.volumeLevel.getValue() instanceof ProtoStreamConfig);
    ProtoStreamConfig levels = (ProtoStreamConfig) viewModel.volumeLevel.getValue();
    // One level per shadow engine band; the tone must lift at least one above 0.1.
    assertEquals(ShadowAudioEngine.BANDS, levels.levels.size());
    float loudest = 0;
    for (float level : levels.levels) {
      loudest = Math.max(loudest, level);
    }
    assertTrue(loudest > 0.1f);
  }

  /** Turns the amplifier on from the phone microphone and waits for frames at the output. */
  private void startAmplifying() {
    // Cleared so the wait sees frames from this start, not a peak left from before.
    outputPeak = 0;
    controller.setMode(CharacterState.ON_MICROPHONE);
    // config() is null until the engine gets its first config.
    await(() -> engine().isRunning() && config() != null && outputPeak > 0);
  }

  private void sendNoiseReduction(boolean enabled, float strength) {
    // Built with 10; enabled carries the switch and volume carries the strength.
    CommandBuilder command = new CommandBuilder(10);
    command.enabled = enabled;
    command.volume = strength;
    manager().enqueue(command);
  }

  private SoundAmpManager manager() {
    // The service's amplifier cast to the SoundAmpManager that the commands are enqueued on.
    return (SoundAmpManager) serviceController.get().amplifier;
  }

  private static ProcessorConfig config() {
    return engine().getConfig().config;
  }

  /**
   * Sets the point's loudness and tuning and returns the builder itself, not a built point.
   */
  private static eva point(float loudness, float tuning) {
    eva builder = AudiogramPoint.DEFAULT_INSTANCE.n();
    builder.n();
    ((AudiogramPoint) builder.b).loudness = loudness;
    ((AudiogramPoint) builder.b).tuning = tuning;
    return builder;
  }
}
