package com.google.android.accessibility.soundamplifier.audio;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.common.collect.ImmutableList;

/**
 * Amplifies sound in Java by recording stereo 16-bit PCM at 48 kHz from an AudioRecord and
 * replaying it on an accessibility-usage AudioTrack. Two threads share a PipeByteBuffer created
 * per start: the recorder thread writes captured bytes into it and the player thread drains it
 * into the track. stopAudioRecordPlayback ends both threads before stopping the record and track;
 * releaseAudioSource frees them and nulls the fields so the next start rebuilds them. Microphone
 * choice is made by setting or clearing the recorder's preferred device.
 */
public class SoundManagerImpl implements SoundManager {
  private static final String TAG = "SoundManagerImpl";
  // The flag of producer/consumer in AudioRecord/AudioTrack
  private static final boolean FEATURE_SUPPORT_PIPE = true;

  private static final int AUDIO_SAMPLERATE = 48000;
  private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
  private static final int PIPE_BUFFER_SIZE = 65536;

  AudioRecord audioRecord;
  AudioTrack audioTrack;
  boolean isRecording = false; // set to true if recording is in progress

  private SoundRecorderRunnable recorderRunnable;
  private Thread recorderThread;
  private SoundPlayerRunnable playerRunnable;
  private Thread playerThread;
  private PipeByteBuffer pipe;
  private NoiseSuppressor noiseSuppressor;
  AudioManagerCompact audioManagerCompact;

  /**
   * Byte size of the AudioRecord and AudioTrack buffers; each runnable moves half of it per read
   * or write.
   */
  private final int minBufferSize;
  Thread audioThread;

  public SoundManagerImpl(AudioManagerCompact audioManagerCompact, int minBufferSize) {
    this.audioManagerCompact = audioManagerCompact;
    this.minBufferSize = minBufferSize;
  }

  public SoundManagerImpl(AudioManagerCompact audioManagerCompact) {
    // Uses the platform minimum for 48 kHz stereo 16-bit input; e.g. 3840 bytes gives 1920-byte
    // chunks, which are 480 four-byte stereo frames, or 10 ms at 48 kHz.
    this(audioManagerCompact, AudioRecord.getMinBufferSize(
        AUDIO_SAMPLERATE, AudioFormat.CHANNEL_IN_STEREO, AUDIO_FORMAT));
  }

  @Override
  public void startAudioRecordPlayback(int micResource) {
    // Rebuilds both objects when either is missing or failed to initialize, as after
    // releaseAudioSource.
    if (ExceptionUtils.checkNull(audioRecord)
        || ExceptionUtils.checkNull(audioTrack)
        || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED
        || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
      initAudioSource();
    }

    // A playing track means an earlier start is still active; going on would spawn a second pair
    // of threads on the same objects.
    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
      return;
    }

    isRecording = true;

    // A fresh pipe per start, so bytes left from an earlier session are not in it.
    pipe = new PipeByteBuffer(PIPE_BUFFER_SIZE);
    pipe.flush();

    recorderRunnable = new SoundRecorderRunnable(audioRecord, pipe, minBufferSize);
    recorderThread = new Thread(recorderRunnable);

    playerRunnable = new SoundPlayerRunnable(audioTrack, pipe, minBufferSize);
    playerThread = new Thread(playerRunnable);

    // The recorder thread calls startRecording and the player thread calls play themselves, so
    // capture and output begin only once the threads run.
    recorderThread.start();
    playerThread.start();

    if (micResource == MicResource.PHONE) {
      setMicrophoneOnPhone();
    } else {
      setMicrophoneOnHeadset();
    }
  }

  @Override
  public void stopAudioRecordPlayback() {
    isRecording = false;

    if (null != audioThread) {
      try {
        audioThread.interrupt();
        audioThread.join();
      } catch (InterruptedException e) {
        Log.e(TAG, "Exception: " + e);
        Thread.currentThread().interrupt();
      }
    }

    // Each loop is told to stop before the interrupt and join, since the loops check only their
    // running flag; join waits for the last read or write to return. If this thread is interrupted
    // while waiting, its interrupt flag is restored.
    if (null != recorderThread) {
      try {
        recorderRunnable.stop();
        recorderThread.interrupt();
        recorderThread.join();
      } catch (InterruptedException e) {
        Log.e(TAG, "Exception: " + e);
        Thread.currentThread().interrupt();
      }
    }

    if (null != playerThread) {
      try {
        playerRunnable.stop();
        playerThread.interrupt();
        playerThread.join();
      } catch (InterruptedException e) {
        Log.e(TAG, "Exception: " + e);
        Thread.currentThread().interrupt();
      }
    }

    // Stopped only when active, and after the threads have exited so no read or write is in
    // progress.
    if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
      audioRecord.stop();
    }

    if (audioTrack != null && (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
        || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
      audioTrack.stop();
    }
  }

  @Override
  public int getTrackSessionId() {
    return audioTrack != null ? audioTrack.getAudioSessionId() : 0;
  }

  private void initAudioSource() {
    initAudioSource(AUDIO_SAMPLERATE, AUDIO_FORMAT, minBufferSize);
  }

  private void initAudioSource(int sampleRate, int format, int bufferSize) {
    // Specifies the recording path/input.
    audioRecord = new AudioRecord.Builder()
        .setAudioFormat(
            new AudioFormat.Builder()
                .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                .setSampleRate(sampleRate)
                .setEncoding(format)
                .build())
        .setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION)
        .setBufferSizeInBytes(bufferSize)
        .build();

    // Noise suppression is attached to the recorder's session when available; failure only logs,
    // and recording goes on without it.
    if (NoiseSuppressor.isAvailable()) {
      noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());

      if (noiseSuppressor != null && noiseSuppressor.setEnabled(true) == AudioEffect.SUCCESS) {
        Log.d(TAG, "Using noise suppressor.");
      } else {
        Log.d(TAG, "Failed to enable noise suppressor.");
      }
    } else {
      Log.d(TAG, "Not using noise suppressor.");
    }

    // Specifies the playback path/output.
    audioTrack = new AudioTrack(
        new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
            .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
            .build(),
        new AudioFormat.Builder()
            .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
            .setEncoding(format)
            .setSampleRate(sampleRate)
            .build(),
        bufferSize,
        AudioTrack.MODE_STREAM,
        AudioManager.AUDIO_SESSION_ID_GENERATE);
  }

  @Override
  public void releaseAudioSource() {
    if (noiseSuppressor != null) {
      noiseSuppressor.release();
      noiseSuppressor = null;
    }

    // Fields are set to null so the next start passes the null check and builds new objects.
    if (audioRecord != null) {
      audioRecord.stop();
      audioRecord.release();
      audioRecord = null;
    }

    if (audioTrack != null) {
      audioTrack.stop();
      audioTrack.release();
      audioTrack = null;
    }
  }

  @Override
  public void setMicrophoneOnPhone() {
    if (ExceptionUtils.checkNull(audioManagerCompact)) {
      Log.w(TAG, "audioManagerCompact is null");
      return;
    }
    if (ExceptionUtils.checkNull(audioRecord)) {
      Log.w(TAG, "audioRecord is null");
      return;
    }

    ImmutableList<AudioDeviceInfoWrapper> wrappers =
        audioManagerCompact.getDevices(AudioManager.GET_DEVICES_INPUTS);

    // Every built-in mic in the list is set in turn, so the last one listed ends up preferred;
    // with none, the preference is left as it was.
    for (AudioDeviceInfoWrapper wrapper : wrappers) {
      if (wrapper.getType() != AudioDeviceInfo.TYPE_BUILTIN_MIC) {
        continue;
      }

      audioRecord.setPreferredDevice(wrapper.getAudioDeviceInfo());
    }
  }

  @Override
  public void setMicrophoneOnHeadset() {
    if (audioRecord != null) {
      // Clears the preferred device, leaving input routing to the system default.
      audioRecord.setPreferredDevice(null);
    }
  }
}
