package com.google.android.accessibility.soundamplifier.audio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** An interface for audio processor. */
public interface SoundManager {

  /** Microphone resource used by the device. */
  @Retention(RetentionPolicy.SOURCE)
  @interface MicResource {
    /**
     * Values for startAudioRecordPlayback. Both implementations here treat any value other than
     * PHONE as a headset request. SOURCE retention means the annotation exists at compile time
     * only.
     */
    int PHONE = 1;
    int HEADSET = 2;
  }

  /**
   * Starts audio record and playback.
   *
   * @param micResource The microphone used:
   *     <ul>
   *       <li>MicResource.PHONE: Internal microphone
   *       <li>MicResource.HEADSET: External microphone
   *     </ul>
   */
  void startAudioRecordPlayback(@MicResource int micResource);

  /** Stops the audio record and playback. */
  void stopAudioRecordPlayback();

  /**
   * Returns the audio track session ID.
   *
   * @return The audio track session ID.
   */
  int getTrackSessionId();

  /** Sets the microphone to phone. */
  void setMicrophoneOnPhone();

  /** Sets the microphone to the headset. */
  void setMicrophoneOnHeadset();

  /** Releases the audio source. */
  void releaseAudioSource();
}
