/*
 * Starts the real SoundAmplifierService through ScreenRig, builds an AudioSettingsViewModel from
 * the app component, and drives media mode, sample playback, the media spectrum and the feedback
 * recording through that view-model. The assertions read private state by reflection: the
 * service's amplifier holds a command loop, whose PlaybackController's first engine carries the
 * media audio session and the DynamicsProcessing of the effects. ShadowToneVisualizer makes every
 * capture hold one tone, and ShadowMediaPlayer's create listener keeps the newest player. tearDown
 * turns the mode off and waits for every shadow engine to stop and for the engine to be released
 * before resetting.
 */
package com.google.android.accessibility.soundamplifier.service;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.engine;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.idle;
import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.outputPeak;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Visualizer;
import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.SoundAmplifierApplication;
import com.google.android.accessibility.soundamplifier.audio.nativeaudio.ShadowAudioEngine;
import com.google.android.accessibility.soundamplifier.ui.ScreenRig;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppComponent;
import unnamed.AudioSample;
import unnamed.AudioSettingsViewModel;
import unnamed.Audiogram;
import unnamed.AudiogramPoint;
import unnamed.CharacterState;
import unnamed.PlaybackController;
import unnamed.PlaybackLoopMode;
import unnamed.PlayerStateHolder;
import unnamed.ProtoStreamConfig;
import unnamed.SoundProfile;
import unnamed.WavExporter;
import unnamed.eva;

/**
 * Media amplification, sample playback, the media spectrum and the feedback recording, driven
 * through the view-model and AmplifierController2 bound to the real service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaEngineTest.ShadowToneVisualizer.class)
public class MediaEngineTest {
  private SoundAmplifierApplication app;
  private ServiceController<SoundAmplifierService> serviceController;
  private AudioSettingsViewModel viewModel;
  /**
   * Written by the create listener and read inside await conditions; volatile makes the newest
   * player visible to those reads.
   */
  private volatile MediaPlayer mediaPlayer;

  /** The device's visualizer: 1024-byte captures at 44.1 kHz of a tone in FFT bin 23. */
  @Implements(Visualizer.class)
  public static class ShadowToneVisualizer extends ShadowVisualizer {
    /**
     * The visualizer enabled last. setUp clears it so a test waits for its own visualizer, not one
     * left by an earlier test.
     */
    static volatile ShadowToneVisualizer capturing;

    @Implementation
    @Override
    protected int native_getCaptureSize() {
      // A 1024-byte FFT capture holds 512 frequency bins.
      return 1024;
    }

    @Implementation
    @Override
    protected int native_setEnabled(boolean enabled) {
      // The size of the captures triggerDataCapture hands out. The engine enables the visualizer
      // after setting its listener, so the test captures only from here on.
      ReflectionHelpers.setField(this, "captureSize", 1024);
      capturing = this;
      return super.native_setEnabled(enabled);
    }

    @Implementation
    @Override
    protected int native_getSamplingRate() {
      // Visualizer sampling rates are in milliHertz, so this is 44.1 kHz.
      return 44100000;
    }

    @Implementation
    @Override
    protected int native_getFft(byte[] fft) {
      // In the Visualizer FFT layout, bytes 2k and 2k+1 are the real and imaginary parts of bin k,
      // so byte 46 is bin 23's real part. At 44.1 kHz over 1024 samples, that bin sits near 23 ×
      // 44100 / 1024 ≈ 990 Hz.
      fft[46] = 100;
      return 0;
    }
  }

  @Before
  public void setUp() {
    app = (SoundAmplifierApplication) RuntimeEnvironment.getApplication();
    shadowOf(app.getSystemService(AudioManager.class)).setInputDevices(
        List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build()));
    shadowOf(app.getSystemService(AudioManager.class)).setOutputDevices(
        List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
    // The microphone hears a quiet tone of amplitude 1000; outputPeak keeps the last frame's peak.
    ScreenRig.microphoneHears(1000);
    ScreenRig.listenToOutput();
    // Keeps the latest MediaPlayer created; the sample test reads the media engine's player from
    // here.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = player);
    ShadowToneVisualizer.capturing = null;

    serviceController = ScreenRig.service(app);
    AppComponent component = (AppComponent) app.generatedComponent();
    viewModel = component.audioViewModelFactory().create(AudioSettingsViewModel.class);
    idle();
  }

  @After
  public void tearDown() {
    viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    // Every shadow engine must stop before the service is destroyed.
    await(() -> ShadowAudioEngine.engines().stream().noneMatch(ShadowAudioEngine::isRunning));
    serviceController.destroy();
    // The service's own thread releases the engine; reset only once it has.
    await(() -> engine().isDestroyed());
    ShadowAudioEngine.reset();
  }

  @Test
  public void deviceMediaModeAppliesEachEarsAudiogramToTheOutputMixBands() {
    // Per-ear adjustment is switched on, so channel 0 and channel 1 can carry different values in
    // the assertions below.
    viewModel.setAdjustIndependently(true);
    viewModel.setCharacterState(CharacterState.ON_DEVICE_MEDIA);
    viewModel.setDynamicsProcessing(true);
    Audiogram.Builder builder = (Audiogram.Builder) Audiogram.DEFAULT_INSTANCE.n();
    builder.p(viewModel.getActiveAudiogram());
    builder.am(0, point(0.8f, 0.3f));
    builder.am(1, point(0.2f, 0.6f));
    viewModel.setAudiogram((Audiogram) builder.k());

    // The output mix is session 0; each ear's loudness and tuning went through the coefficients.
    await(() -> session() == 0 && dynamics() != null && dynamics().getEnabled()
        && dynamics().getMbcBandByChannelIndex(1, 7).getPostGain() == 0.2f);
    // Channel 0's band 3 carries the first point's loudness 0.8 as post-gain and its tuning 0.3 as
    // ratio, with a 1000 Hz cutoff. The await waited for channel 1's band 7 to reach 0.2, the
    // second point's loudness, before any of these reads.
    DynamicsProcessing.MbcBand left = dynamics().getMbcBandByChannelIndex(0, 3);
    assertEquals(0.8f, left.getPostGain(), 0f);
    assertEquals(0.3f, left.getRatio(), 0f);
    assertEquals(1000f, left.getCutoffFrequency(), 0f);
    assertEquals(0.6f, dynamics().getMbcBandByChannelIndex(1, 7).getRatio(), 0f);
    // In this mode the effects sit on the output mix, and the microphone engine does not run.
    assertFalse(engine().isRunning());

    // With the mode off the effects detach, which dynamics() reports as null.
    viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    await(() -> dynamics() == null);
  }

  @Test
  public void sampleRequestPlaysTheClipInEitherModeAndStops() throws IOException {
    // From the microphone, the engine plays the speech clip in place of the microphone.
    viewModel.setCharacterState(CharacterState.ON_MICROPHONE);
    // A positive peak shows microphone frames reach the output before the clip is requested.
    await(() -> engine().isRunning() && outputPeak > 0);
    viewModel.applyState(sample(PlaybackLoopMode.PLAY_LOOPED, clip(R.raw.sample_speech)));
    // The microphone tone peaks at 1000, so a peak above 10000 must come from the speech clip.
    await(() -> outputPeak > 10000);
    viewModel.applyState(sample(PlaybackLoopMode.DEFAULT_STOP, ""));
    // After the stop request, the output falls back to the microphone's 1000-amplitude tone.
    await(() -> outputPeak > 0 && outputPeak <= 1000);

    // On device media, the media player plays the media clip with the effects on its session.
    viewModel.setCharacterState(CharacterState.ON_DEVICE_MEDIA);
    String media = clip(R.raw.sample_media);
    // Registers a 1000 ms duration with no preparation delay for this path, so ShadowMediaPlayer
    // can prepare and play it.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media),
        new ShadowMediaPlayer.MediaInfo(1000, 0));
    viewModel.applyState(sample(PlaybackLoopMode.PLAY_LOOPED, media));
    // While the player runs, the effects move from session 0 to the player's session; after the
    // stop they return to 0 and stay attached.
    await(() -> mediaPlayer.isPlaying() && session() == mediaPlayer.getAudioSessionId()
        && dynamics() != null);
    assertEquals(DataSource.toDataSource(media), shadowOf(mediaPlayer).getDataSource());
    assertTrue(mediaPlayer.isLooping());
    viewModel.applyState(sample(PlaybackLoopMode.DEFAULT_STOP, ""));
    await(() -> !mediaPlayer.isPlaying() && session() == 0 && dynamics() != null);
  }

  @Test
  public void mediaSpectrumFromTheVisualizerReachesTheViewModel() {
    viewModel.setCharacterState(CharacterState.ON_DEVICE_MEDIA);
    // Waits until the engine enables the visualizer, the point from which a capture can be
    // triggered.
    await(() -> ShadowToneVisualizer.capturing != null);
    // Hands the registered listener a capture filled by native_getFft.
    ShadowToneVisualizer.capturing.triggerDataCapture();

    // The view-model's timer reads the levels from the media engine.
    await(() -> viewModel.volumeLevel.getValue() instanceof ProtoStreamConfig
        && ((ProtoStreamConfig) viewModel.volumeLevel.getValue()).mode == 2);
    ProtoStreamConfig levels = (ProtoStreamConfig) viewModel.volumeLevel.getValue();
    // The capture is reduced to 50 levels; the tone in bin 23 must lift at least one of them above
    // 0.1.
    assertEquals(50, levels.levels.size());
    float loudest = 0;
    for (float level : levels.levels) {
      loudest = Math.max(loudest, level);
    }
    assertTrue(loudest > 0.1f);
  }

  @Test
  public void feedbackRecordingIsTheEnginesRecentFramesAsWav() {
    viewModel.setCharacterState(CharacterState.ON_MICROPHONE);
    await(() -> engine().isRunning() && outputPeak > 0);

    // recording.balance goes in as the sample rate and recording.tags as the samples.
    SoundProfile recording = viewModel.getPlayerStatus();
    byte[] wav = WavExporter.encodeWav(recording.balance, recording.tags);
    ByteBuffer bytes = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
    // A WAV file has "RIFF" at byte 0 and "WAVE" at byte 8, the sample rate at byte 24, the data
    // size at byte 40, and 16-bit samples from byte 44.
    assertEquals("RIFFWAVE", new String(wav, 0, 4) + new String(wav, 8, 4));
    assertEquals(ShadowAudioEngine.SAMPLE_RATE, bytes.getInt(24));
    assertTrue(recording.tags.size() >= ShadowAudioEngine.FRAME_SAMPLES);
    // Two bytes per 16-bit sample.
    assertEquals(recording.tags.size() * 2, bytes.getInt(40));
    for (int i = 0; i < recording.tags.size(); i++) {
      // Each float is scaled by 32767 and truncated, so 0.5 becomes 16383.
      assertEquals((int) (recording.tags.e(i) * 32767), bytes.getShort(44 + i * 2));
    }
    // The microphone's tone of amplitude 1000.
    float peak = 0;
    for (float sample : recording.tags) {
      // Scaling by 32768 turns the float back into the tone's amplitude, expected at 1000 within
      // 10.
      peak = Math.max(peak, Math.abs(sample) * 32768);
    }
    assertEquals(1000, peak, 10);
  }

  @Test
  public void feedbackWavKeepsEverySampleWhenItsDurationRoundsDown() {
    // 7 / 48000 * 48000 comes out just under 7 in float arithmetic.
    List<Float> samples = List.of(0.25f, -0.25f, 0.5f, -0.5f, 0.75f, -0.75f, 1f);
    ByteBuffer bytes = ByteBuffer.wrap(WavExporter.encodeWav(48000, samples))
        .order(ByteOrder.LITTLE_ENDIAN);
    // 14 bytes holds all 7 samples. A count taken from the rounded-down duration would give 6
    // samples, or 12 bytes.
    assertEquals(14, bytes.getInt(40));
    for (int i = 0; i < samples.size(); i++) {
      assertEquals((int) (samples.get(i) * 32767), bytes.getShort(44 + i * 2));
    }
  }

  /** The media engine, as the service's command loop holds it. */
  private Object mediaEngine() {
    // The path is amplifier, then loop, then controller, then firstEngine. These names must match
    // the service's private fields, or the lookups fail.
    Object loop = ReflectionHelpers.getField(serviceController.get().amplifier, "loop");
    return ((PlaybackController) ReflectionHelpers.getField(loop, "controller")).firstEngine;
  }

  /** The audio session the media engine's effects are on. */
  private int session() {
    return ReflectionHelpers.getField(mediaEngine(), "audioSessionId");
  }

  /** The framework DynamicsProcessing of the media engine's effects, while attached. */
  private DynamicsProcessing dynamics() {
    // statusHandler is null while no effects are attached, and dynamics() then returns null.
    Object processor = ((PlayerStateHolder) ReflectionHelpers.getField(mediaEngine(), "processor")).statusHandler;
    return processor == null ? null : ReflectionHelpers.getField(processor, "dynamicsProcessing");
  }

  /** Copies a raw clip to the cache, as the screen's sample button does. */
  private String clip(int rawId) throws IOException {
    // Named by resource id and overwritten on every call, so one file exists per clip.
    File file = new File(app.getCacheDir(), "clip" + rawId);
    try (InputStream in = app.getResources().openRawResource(rawId)) {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    return file.getPath();
  }

  /**
   * Builds an AudioSample holding the loop mode's number and the clip path; the stop requests pass
   * an empty path.
   */
  private static AudioSample sample(PlaybackLoopMode mode, String path) {
    eva builder = AudioSample.DEFAULT_INSTANCE.n();
    builder.n();
    ((AudioSample) builder.b).loopMode = mode.number;
    ((AudioSample) builder.b).path = path;
    return (AudioSample) builder.k();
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
