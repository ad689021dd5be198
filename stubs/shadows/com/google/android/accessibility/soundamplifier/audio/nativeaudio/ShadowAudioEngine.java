package com.google.android.accessibility.soundamplifier.audio.nativeaudio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.AudioSample;
import unnamed.Audiogram;
import unnamed.PlaybackLoopMode;
import unnamed.ProcessorConfig;
import unnamed.ProtoEngineConfig;
import unnamed.ProtoSettings;
import unnamed.ProtoStreamConfig;
import unnamed.SoundProfile;
import unnamed.euu;
import unnamed.eva;
import unnamed.evf;
import unnamed.evl;
import unnamed.evt;

/**
 * Stand-in for the native audio engine (libaudio_engine) behind AudioEngine's native methods. It
 * is plain: while started, a thread reads 10 ms frames from the microphone (AudioRecord, fed in
 * tests through ShadowAudioRecord) on the input the start settings name, and writes them to the
 * output (AudioTrack) on the output device they name, scaled by the configured level (the
 * audiogram's level in dB, lowered while ducked). It does no processing of its own: noise
 * reduction and boost settings are only kept. It reports the band levels of the last frame as
 * visualisation data and keeps the last second of frames for the feedback log. A sample the config
 * names (a 16-bit PCM WAV file) plays in place of the microphone until it ends or is stopped, or
 * for ever when looped.
 */
@Implements(AudioEngine.class)
public class ShadowAudioEngine {
  public static final int SAMPLE_RATE = 16000;
  public static final int FRAME_SAMPLES = SAMPLE_RATE / 100;
  public static final int BANDS = 50;
  private static final int LOG_SAMPLES = SAMPLE_RATE;

  private static final List<ShadowAudioEngine> engines = new ArrayList<>();
  private static long nextHandle = 1;

  private volatile ProtoSettings startSettings;
  private volatile ProtoEngineConfig config = ProtoEngineConfig.DEFAULT_INSTANCE;
  private volatile Thread pump;
  private AudioRecord record;
  private AudioTrack track;
  private final List<ProtoEngineConfig> configs = new ArrayList<>();
  private final ArrayDeque<Float> inputLog = new ArrayDeque<>();
  private final ArrayDeque<Float> outputLog = new ArrayDeque<>();
  private short[] lastFrame = new short[0];
  private AudioSample sampleRequest;
  private short[] sample;
  private int samplePosition;
  private boolean destroyed;

  /** The engines created since the last reset, oldest first. */
  public static synchronized List<ShadowAudioEngine> engines() {
    return new ArrayList<>(engines);
  }

  /** Stops and forgets every engine; a test calls it when it ends. */
  public static synchronized void reset() {
    for (ShadowAudioEngine engine : engines) {
      engine.stopPump();
    }
    engines.clear();
  }

  @Implementation
  protected long nativeCreate() {
    synchronized (ShadowAudioEngine.class) {
      engines.add(this);
      return nextHandle++;
    }
  }

  @Implementation
  protected int nativeStart(long handle, byte[] settingsBytes) {
    ProtoSettings settings = (ProtoSettings) parse(ProtoSettings.DEFAULT_INSTANCE, settingsBytes);
    stopPump();
    int inputId = settings.engineSettings == null ? -1 : settings.engineSettings.count;
    int outputId = settings.engineSettings == null ? -1 : settings.engineSettings.limit;
    AudioManager audioManager =
        (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    record =
        new AudioRecord(
            MediaRecorder.AudioSource.MIC,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            FRAME_SAMPLES * 2 * 4);
    track =
        new AudioTrack.Builder()
            .setAudioAttributes(
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            .setAudioFormat(
                new AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build())
            .setBufferSizeInBytes(FRAME_SAMPLES * 2 * 4)
            .build();
    AudioDeviceInfo input = findDevice(audioManager, AudioManager.GET_DEVICES_INPUTS, inputId);
    if (input != null) {
      record.setPreferredDevice(input);
    }
    AudioDeviceInfo output = findDevice(audioManager, AudioManager.GET_DEVICES_OUTPUTS, outputId);
    if (output != null) {
      track.setPreferredDevice(output);
    }
    record.startRecording();
    track.play();
    Thread thread = new Thread(this::pumpFrames, "ShadowAudioEngine");
    pump = thread;
    thread.start();
    startSettings = settings;
    return 0;
  }

  @Implementation
  protected void nativeStop(long handle) {
    stopPump();
  }

  @Implementation
  protected void nativeReconfigure(long handle, byte[] configBytes) {
    ProtoEngineConfig newConfig =
        (ProtoEngineConfig) parse(ProtoEngineConfig.DEFAULT_INSTANCE, configBytes);
    synchronized (this) {
      configs.add(newConfig);
    }
    config = newConfig;
    playSample(newConfig.audioSample);
  }

  @Implementation
  public byte[] nativeGetVisualizationData(long handle) {
    short[] frame;
    synchronized (this) {
      frame = lastFrame;
    }
    eva builder = ProtoStreamConfig.DEFAULT_INSTANCE.n();
    builder.n();
    ProtoStreamConfig data = (ProtoStreamConfig) builder.b;
    data.levels = evf.s(data.levels);
    for (float level : bandLevels(frame)) {
      data.levels.g(level);
    }
    return builder.k().serialize();
  }

  @Implementation
  public byte[] nativeGetAndResetFeedbackLog(long handle) {
    eva builder = SoundProfile.DEFAULT_INSTANCE.n();
    builder.n();
    SoundProfile log = (SoundProfile) builder.b;
    synchronized (this) {
      log.tags = copy(log.tags, inputLog);
      log.aliases = copy(log.aliases, outputLog);
      inputLog.clear();
      outputLog.clear();
    }
    log.balance = SAMPLE_RATE;
    return builder.k().serialize();
  }

  @Implementation
  public void nativeDestroy(long handle) {
    stopPump();
    destroyed = true;
  }

  @Implementation
  public int nativeProvideCameraFrame(long handle, ByteBuffer frame, int height, int width) {
    return 0;
  }

  /** Whether the frame pump runs (between a start and a stop). */
  public boolean isRunning() {
    return pump != null;
  }

  /** Whether a frame has gone through, so the feedback log holds samples. */
  public synchronized boolean hasFrames() {
    return lastFrame.length > 0;
  }

  public boolean isDestroyed() {
    return destroyed;
  }

  /** The settings of the last start. */
  public ProtoSettings getStartSettings() {
    return startSettings;
  }

  /** The last config the engine was given. */
  public ProtoEngineConfig getConfig() {
    return config;
  }

  /** Every config given since creation, oldest first. */
  public synchronized List<ProtoEngineConfig> getConfigs() {
    return new ArrayList<>(configs);
  }

  /** The microphone of the running engine. */
  public AudioRecord getRecord() {
    return record;
  }

  /** The output of the running engine. */
  public AudioTrack getTrack() {
    return track;
  }

  /** The linear factor applied to the frames: the audiogram level in dB. */
  public float getOutputGain() {
    ProcessorConfig processorConfig = config.config;
    Audiogram audiogram = processorConfig == null ? null : processorConfig.audiogram;
    return audiogram == null ? 1f : (float) Math.pow(10, audiogram.level / 20.0);
  }

  private void pumpFrames() {
    short[] frame = new short[FRAME_SAMPLES];
    ByteBuffer out = ByteBuffer.allocateDirect(FRAME_SAMPLES * 2).order(ByteOrder.LITTLE_ENDIAN);
    while (pump == Thread.currentThread()) {
      int read = record.read(frame, 0, FRAME_SAMPLES);
      if (read <= 0) {
        sleepFrame();
        continue;
      }
      read = readSample(frame, read);
      float gain = getOutputGain();
      short[] processed = new short[read];
      out.clear();
      for (int i = 0; i < read; i++) {
        float value = Math.max(-32768f, Math.min(32767f, frame[i] * gain));
        processed[i] = (short) value;
        out.putShort(processed[i]);
      }
      out.flip();
      synchronized (this) {
        lastFrame = processed;
        for (int i = 0; i < read; i++) {
          append(inputLog, frame[i] / 32768f);
          append(outputLog, processed[i] / 32768f);
        }
      }
      track.write(out, read * 2, AudioTrack.WRITE_BLOCKING);
      sleepFrame();
    }
  }

  /** Starts or stops the sample when the config asks for another file or loop mode. */
  private synchronized void playSample(AudioSample request) {
    if (request == null || (sampleRequest != null && request.loopMode == sampleRequest.loopMode
        && request.path.equals(sampleRequest.path))) {
      return;
    }
    sampleRequest = request;
    sample = request.loopMode == PlaybackLoopMode.DEFAULT_STOP.number ? null : readWav(request.path);
    samplePosition = 0;
  }

  /** Puts the playing sample's next frame in place of the microphone's; returns the frame size. */
  private synchronized int readSample(short[] frame, int read) {
    if (sample == null || sample.length == 0) {
      return read;
    }
    for (int i = 0; i < frame.length; i++) {
      if (samplePosition == sample.length) {
        if (sampleRequest.loopMode != PlaybackLoopMode.PLAY_LOOPED.number) {
          sample = null;
          return i == 0 ? read : i;
        }
        samplePosition = 0;
      }
      frame[i] = sample[samplePosition++];
    }
    return frame.length;
  }

  /** The samples of a 16-bit PCM WAV file at the engine's rate, channels mixed; none if unreadable. */
  static short[] readWav(String path) {
    try {
      ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
      int channels = 1;
      int rate = SAMPLE_RATE;
      wav.position(12);
      while (wav.remaining() >= 8) {
        int chunk = wav.getInt();
        int size = wav.getInt();
        if (chunk == 0x20746d66) { // "fmt "
          channels = wav.getShort(wav.position() + 2);
          rate = wav.getInt(wav.position() + 4);
        } else if (chunk == 0x61746164) { // "data"
          int frames = Math.min(size, wav.remaining()) / 2 / channels;
          short[] samples = new short[(int) ((long) frames * SAMPLE_RATE / rate)];
          for (int i = 0; i < samples.length; i++) {
            int at = wav.position() + (int) ((long) i * rate / SAMPLE_RATE) * channels * 2;
            int sum = 0;
            for (int c = 0; c < channels; c++) {
              sum += wav.getShort(at + c * 2);
            }
            samples[i] = (short) (sum / channels);
          }
          return samples;
        }
        wav.position(Math.min(wav.limit(), wav.position() + size + (size & 1)));
      }
    } catch (java.io.IOException | RuntimeException e) {
      // An unreadable file plays nothing.
    }
    return new short[0];
  }

  private void stopPump() {
    Thread thread = pump;
    pump = null;
    if (thread != null) {
      try {
        thread.join(1000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    // The service's thread and a test's reset may both stop the engine.
    synchronized (ShadowAudioEngine.class) {
      if (record != null) {
        record.stop();
        record.release();
        record = null;
      }
      if (track != null) {
        track.stop();
        track.release();
        track = null;
      }
    }
  }

  private static void sleepFrame() {
    try {
      Thread.sleep(10);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private static void append(ArrayDeque<Float> log, float value) {
    if (log.size() == LOG_SAMPLES) {
      log.removeFirst();
    }
    log.addLast(value);
  }

  private static evl copy(evl empty, ArrayDeque<Float> samples) {
    evl list = evf.s(empty);
    for (float sample : samples) {
      list.g(sample);
    }
    return list;
  }

  /** RMS magnitude (0 to 1) of the frame in BANDS equal frequency bands, by a plain DFT. */
  static float[] bandLevels(short[] frame) {
    float[] levels = new float[BANDS];
    int n = frame.length;
    if (n == 0) {
      return levels;
    }
    int bins = n / 2;
    for (int band = 0; band < BANDS; band++) {
      int from = band * bins / BANDS + 1;
      int to = Math.max(from + 1, (band + 1) * bins / BANDS + 1);
      double energy = 0;
      for (int k = from; k < to && k <= bins; k++) {
        double re = 0;
        double im = 0;
        for (int t = 0; t < n; t++) {
          double angle = 2 * Math.PI * k * t / n;
          re += frame[t] * Math.cos(angle);
          im -= frame[t] * Math.sin(angle);
        }
        energy += (re * re + im * im) / ((double) n * n);
      }
      levels[band] = (float) Math.min(1.0, 2 * Math.sqrt(energy / (to - from)) / 32768.0);
    }
    return levels;
  }

  private static AudioDeviceInfo findDevice(AudioManager audioManager, int flags, int id) {
    for (AudioDeviceInfo device : audioManager.getDevices(flags)) {
      if (device.getId() == id) {
        return device;
      }
    }
    return null;
  }

  private static evf parse(evf defaultInstance, byte[] bytes) {
    try {
      return evf.r(defaultInstance, bytes, 0, bytes.length, euu.a());
    } catch (evt e) {
      throw new IllegalStateException(e);
    }
  }
}
