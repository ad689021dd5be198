/*
 * Handles come from one static counter and map to NativeObject records in a static table, which
 * also keeps a creation-ordered list so tests can inspect objects after nativeDestroy has removed
 * them from the table. Native calls given an unknown handle do nothing, or return -1, 0 or null.
 * Setters only store values on the object. nativeSetEnabled starts a pump thread and
 * nativeSetDisabled, nativeDestroy or reset ends it. stop clears the pump field so the loop exits,
 * waits up to a second for the thread, then releases the AudioRecord and AudioTrack. The magnitude
 * arrays stay null until a first frame has been read.
 */
package com.google.android.accessibility.soundamplifier.audio;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the older version's native AAudio library (libsound_amplifier_lib_native) behind
 * SoundAmplifierAAudio's native methods. It is plain: each native object (a handle from
 * nativeCreate) keeps the device ids and dynamics-processing settings it is given, and while
 * enabled a thread reads 10 ms frames from the microphone (AudioRecord, fed in tests through
 * ShadowAudioRecord) on the recording device and writes them as stereo frames to the output
 * (AudioTrack) on the playback device, each channel scaled by its configured input gain when the
 * native effect implementation is chosen. It does no equalising, compression or noise reduction:
 * band settings are only kept. It reports the running average and variance of the microphone's
 * spectrum magnitudes, as the native analysis does, and reports a failed read or write through
 * the stream-status up-call.
 */
@Implements(SoundAmplifierAAudio.class)
public class ShadowSoundAmplifierAAudio {
  public static final int SAMPLE_RATE = 48000;
  public static final int FRAME_SAMPLES = SAMPLE_RATE / 100;
  /** Frames are zero-padded to this length for the spectrum; it gives FFT_SIZE / 2 magnitudes. */
  public static final int FFT_SIZE = 512;
  private static final float SMOOTHING = 0.1f;
  private static final int RECORD_STREAM_ERROR = 1;
  private static final int PLAY_STREAM_ERROR = 2;

  private static final Map<Long, NativeObject> objects = new HashMap<>();
  private static final List<NativeObject> created = new ArrayList<>();
  private static long nextHandle = 1;

  @RealObject private SoundAmplifierAAudio realObject;

  /** The native objects created since the last reset, oldest first. */
  public static synchronized List<NativeObject> nativeObjects() {
    return new ArrayList<>(created);
  }

  /** Stops and forgets every native object; a test calls it when it ends. */
  public static synchronized void reset() {
    for (NativeObject object : created) {
      object.stop();
    }
    objects.clear();
    created.clear();
  }

  private static synchronized NativeObject get(long handle) {
    return objects.get(handle);
  }

  @Implementation
  protected long nativeCreate() {
    AudioManager audioManager =
        (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    synchronized (ShadowSoundAmplifierAAudio.class) {
      long handle = nextHandle++;
      NativeObject object = new NativeObject(realObject, audioManager.generateAudioSessionId());
      objects.put(handle, object);
      created.add(object);
      return handle;
    }
  }

  @Implementation
  protected int nativeDestroy(long handle) {
    NativeObject object;
    synchronized (ShadowSoundAmplifierAAudio.class) {
      object = objects.remove(handle);
    }
    if (object == null) {
      return -1;
    }
    object.stop();
    object.destroyed = true;
    return 0;
  }

  @Implementation
  protected void nativeSetEnabled(long handle) {
    NativeObject object = get(handle);
    if (object != null) {
      object.start();
    }
  }

  @Implementation
  protected void nativeSetDisabled(long handle) {
    NativeObject object = get(handle);
    if (object != null) {
      object.stop();
    }
  }

  @Implementation
  protected int nativeGetSessionId(long handle) {
    NativeObject object = get(handle);
    return object == null ? 0 : object.sessionId;
  }

  @Implementation
  protected void nativeSetRecordingDeviceId(long handle, int deviceId) {
    NativeObject object = get(handle);
    if (object != null) {
      object.recordingDeviceId = deviceId;
    }
  }

  @Implementation
  protected void nativeSetPlaybackDeviceId(long handle, int deviceId) {
    NativeObject object = get(handle);
    if (object != null) {
      object.playbackDeviceId = deviceId;
    }
  }

  @Implementation
  protected int nativeSetBtScoEnabled(long handle, boolean enabled) {
    NativeObject object = get(handle);
    if (object == null) {
      return -1;
    }
    object.btScoEnabled = enabled;
    return 0;
  }

  @Implementation
  protected float[] nativeGetMagnitudeAverage(long handle) {
    NativeObject object = get(handle);
    return object == null ? null : object.copy(false);
  }

  @Implementation
  protected float[] nativeGetMagnitudeVariance(long handle) {
    NativeObject object = get(handle);
    return object == null ? null : object.copy(true);
  }

  @Implementation
  protected int nativeGetSamplingRate(long handle) {
    return SAMPLE_RATE;
  }

  @Implementation
  protected void nativeSetEffectImplementation(long handle, int targetImplType) {
    NativeObject object = get(handle);
    if (object != null) {
      object.implType = targetImplType;
    }
  }

  @Implementation
  protected int nativeSetLowLatencyModeEnabled(long handle, boolean isEnabled) {
    NativeObject object = get(handle);
    if (object == null) {
      return -1;
    }
    object.lowLatency = isEnabled;
    return 0;
  }

  @Implementation
  protected int nativeSetDpeDefaults(long handle, boolean useForPreEq, int preEqBandCount,
      boolean useForMbc, int mbcBandCount, boolean useForPostEq, int postEqBandCount,
      boolean useForLimiter) {
    return record(handle, "defaults", useForPreEq, preEqBandCount, useForMbc, mbcBandCount,
        useForPostEq, postEqBandCount, useForLimiter);
  }

  @Implementation
  protected int nativeSetDpePreEqBand(long handle, int channel, int band, boolean isEnabled,
      float cutoffFrequency, float gainDb) {
    return record(handle, "preEq/" + channel + "/" + band, isEnabled, cutoffFrequency, gainDb);
  }

  @Implementation
  protected int nativeSetDpeMbcBand(long handle, int channel, int band, boolean isEnabled,
      float cutoffFrequency, float attackTime, float releaseTime, float ratio, float thresholdDb,
      float kneeWidth, float noiseGateThreshold, float expanderRatio, float preGainDb,
      float postGainDb) {
    return record(handle, "mbc/" + channel + "/" + band, isEnabled, cutoffFrequency, attackTime,
        releaseTime, ratio, thresholdDb, kneeWidth, noiseGateThreshold, expanderRatio, preGainDb,
        postGainDb);
  }

  @Implementation
  protected int nativeSetDpePostEqBand(long handle, int channel, int band, boolean isEnabled,
      float cutoffFrequency, float gainDb) {
    return record(handle, "postEq/" + channel + "/" + band, isEnabled, cutoffFrequency, gainDb);
  }

  @Implementation
  protected int nativeSetDpeLimiter(long handle, int channel, boolean isEnabled, int linkGroup,
      float attackTime, float releaseTime, float ratio, float dbThreshold, float dbPostGain) {
    return record(handle, "limiter/" + channel, isEnabled, linkGroup, attackTime, releaseTime,
        ratio, dbThreshold, dbPostGain);
  }

  @Implementation
  protected int nativeSetDpeInputGain(long handle, int channel, float inputGainDb) {
    NativeObject object = get(handle);
    if (object == null || channel < 0 || channel > 1) {
      return -1;
    }
    object.inputGainDb[channel] = inputGainDb;
    return record(handle, "inputGain/" + channel, inputGainDb);
  }

  private static int record(long handle, String key, Object... values) {
    NativeObject object = get(handle);
    if (object == null) {
      return -1;
    }
    synchronized (object) {
      object.settings.put(key, values);
    }
    return 0;
  }

  /** One native object: its settings, and its frame pump while enabled. */
  public static final class NativeObject {
    private final SoundAmplifierAAudio owner;
    public final int sessionId;
    public volatile int recordingDeviceId = -1;
    public volatile int playbackDeviceId = -1;
    public volatile boolean btScoEnabled;
    public volatile boolean lowLatency = true;
    public volatile int implType = -1;
    public volatile boolean destroyed;
    /** The input gain of channel 0 (left) and 1 (right) in dB. */
    public final float[] inputGainDb = new float[2];
    /** The last values given for each setting ("defaults", "mbc/0/3", "inputGain/1", ...). */
    public final Map<String, Object[]> settings = new HashMap<>();
    private volatile Thread pump;
    private AudioRecord record;
    private AudioTrack track;
    private float[] magnitudeAverage;
    private float[] magnitudeVariance;

    NativeObject(SoundAmplifierAAudio owner, int sessionId) {
      this.owner = owner;
      this.sessionId = sessionId;
    }

    /** Whether the frame pump runs (between an enable and a disable). */
    public boolean isRunning() {
      return pump != null;
    }

    /** The microphone of the running stream. */
    public AudioRecord getRecord() {
      return record;
    }

    /** The output of the running stream. */
    public AudioTrack getTrack() {
      return track;
    }

    /** The linear factor applied to a channel: its input gain, with the native effect chosen. */
    public float getChannelGain(int channel) {
      return implType == AAudio.ImplementType.NATIVE_AAUDIO
          ? (float) Math.pow(10, inputGainDb[channel] / 20.0)
          : 1f;
    }

    synchronized float[] copy(boolean variance) {
      float[] values = variance ? magnitudeVariance : magnitudeAverage;
      return values == null ? null : values.clone();
    }

    synchronized void start() {
      if (pump != null) {
        return;
      }
      AudioManager audioManager =
          (AudioManager)
              RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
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
                      .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                      .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                      .build())
              .setBufferSizeInBytes(FRAME_SAMPLES * 4 * 4)
              .setSessionId(sessionId)
              .build();
      AudioDeviceInfo input =
          findDevice(audioManager, AudioManager.GET_DEVICES_INPUTS, recordingDeviceId);
      if (input != null) {
        record.setPreferredDevice(input);
      }
      AudioDeviceInfo output =
          findDevice(audioManager, AudioManager.GET_DEVICES_OUTPUTS, playbackDeviceId);
      if (output != null) {
        track.setPreferredDevice(output);
      }
      record.startRecording();
      track.play();
      Thread thread = new Thread(this::pumpFrames, "ShadowSoundAmplifierAAudio");
      pump = thread;
      thread.start();
    }

    void stop() {
      Thread thread;
      synchronized (this) {
        thread = pump;
        pump = null;
      }
      if (thread != null && thread != Thread.currentThread()) {
        try {
          thread.join(1000);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      synchronized (this) {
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

    private void pumpFrames() {
      short[] frame = new short[FRAME_SAMPLES];
      ByteBuffer out =
          ByteBuffer.allocateDirect(FRAME_SAMPLES * 4).order(ByteOrder.LITTLE_ENDIAN);
      boolean recordFailed = false;
      boolean playFailed = false;
      while (pump == Thread.currentThread()) {
        int read = record.read(frame, 0, FRAME_SAMPLES);
        if (read < 0 && !recordFailed) {
          recordFailed = true;
          owner.audioStreamStatusHandle(RECORD_STREAM_ERROR);
        }
        if (read <= 0) {
          sleepFrame();
          continue;
        }
        analyse(frame, read);
        float left = getChannelGain(0);
        float right = getChannelGain(1);
        out.clear();
        for (int i = 0; i < read; i++) {
          out.putShort(clip(frame[i] * left));
          out.putShort(clip(frame[i] * right));
        }
        out.flip();
        int written = track.write(out, read * 4, AudioTrack.WRITE_BLOCKING);
        if (written < 0 && !playFailed) {
          playFailed = true;
          owner.audioStreamStatusHandle(PLAY_STREAM_ERROR);
        }
        sleepFrame();
      }
    }

    /** Folds the frame's spectrum magnitudes into the running average and variance. */
    private void analyse(short[] frame, int length) {
      double[] re = new double[FFT_SIZE];
      double[] im = new double[FFT_SIZE];
      for (int i = 0; i < Math.min(length, FFT_SIZE); i++) {
        re[i] = frame[i] / 32768.0;
      }
      fft(re, im);
      int bins = FFT_SIZE / 2;
      synchronized (this) {
        if (magnitudeAverage == null) {
          magnitudeAverage = new float[bins];
          magnitudeVariance = new float[bins];
          for (int k = 0; k < bins; k++) {
            magnitudeAverage[k] = magnitude(re, im, k);
          }
          return;
        }
        for (int k = 0; k < bins; k++) {
          float value = magnitude(re, im, k);
          float deviation = value - magnitudeAverage[k];
          magnitudeAverage[k] += SMOOTHING * deviation;
          magnitudeVariance[k] =
              (1 - SMOOTHING) * (magnitudeVariance[k] + SMOOTHING * deviation * deviation);
        }
      }
    }

    private static float magnitude(double[] re, double[] im, int k) {
      return (float) (Math.sqrt(re[k] * re[k] + im[k] * im[k]) / FFT_SIZE);
    }

    /** In-place radix-2 FFT; the length is a power of two. */
    private static void fft(double[] re, double[] im) {
      int n = re.length;
      for (int i = 1, j = 0; i < n; i++) {
        int bit = n >> 1;
        for (; (j & bit) != 0; bit >>= 1) {
          j ^= bit;
        }
        j ^= bit;
        if (i < j) {
          double t = re[i];
          re[i] = re[j];
          re[j] = t;
          t = im[i];
          im[i] = im[j];
          im[j] = t;
        }
      }
      for (int len = 2; len <= n; len <<= 1) {
        double angle = -2 * Math.PI / len;
        for (int start = 0; start < n; start += len) {
          for (int k = 0; k < len / 2; k++) {
            double cos = Math.cos(angle * k);
            double sin = Math.sin(angle * k);
            int a = start + k;
            int b = a + len / 2;
            double bre = re[b] * cos - im[b] * sin;
            double bim = re[b] * sin + im[b] * cos;
            re[b] = re[a] - bre;
            im[b] = im[a] - bim;
            re[a] += bre;
            im[a] += bim;
          }
        }
      }
    }

    private static short clip(float value) {
      return (short) Math.max(-32768f, Math.min(32767f, value));
    }

    private static void sleepFrame() {
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }

    private static AudioDeviceInfo findDevice(AudioManager audioManager, int flags, int id) {
      for (AudioDeviceInfo device : audioManager.getDevices(flags)) {
        if (device.getId() == id) {
          return device;
        }
      }
      return null;
    }
  }
}
