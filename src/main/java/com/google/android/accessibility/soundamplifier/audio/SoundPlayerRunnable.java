/*
 * Plays captured audio by draining a shared PipeByteBuffer into an AudioTrack on its own
 * urgent-audio thread until stop clears the running flag.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.media.AudioTrack;
import android.os.Process;

/** Runnable class for continuously play sound */
class SoundPlayerRunnable implements Runnable {
  private static final int PER_FRAME = 2;

  private final AudioTrack audioTrack;
  private final PipeByteBuffer pipe;
  private final int bufferSizePerFrame;
  private final byte[] buffer;

  volatile boolean isRunning = false;

  public SoundPlayerRunnable(AudioTrack audioTrack, PipeByteBuffer pipe, int minBufferSize) {
    this.audioTrack = audioTrack;
    this.pipe = pipe;
    // Half the minimum buffer per write; e.g. 3840 gives 1920 bytes.
    bufferSizePerFrame = minBufferSize / PER_FRAME;
    buffer = new byte[bufferSizePerFrame];
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

    isRunning = true;
    // Keeps the last read length when the pipe has nothing new.
    int bytesRead = 0;

    audioTrack.play();

    while (isRunning) {
      int bytesAvailable = pipe.availableToRead();
      if (bytesAvailable > 0) {
        bytesRead = Math.min(bytesAvailable, bufferSizePerFrame);
        pipe.read(buffer, 0, bytesRead);
      }

      // Writes even when the pipe is empty: before any data it writes 0 bytes, afterwards it
      // repeats the last buffer with its last length.
      audioTrack.write(buffer, 0, bytesRead);
    }
  }

  public void stop() {
    isRunning = false;
  }
}
