/*
 * Captures audio from an AudioRecord on its own urgent-audio thread and writes each chunk into a
 * shared PipeByteBuffer for the player until stop clears the running flag.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.media.AudioRecord;
import android.os.Process;

/** Runnable class for continuously recording sound */
class SoundRecorderRunnable implements Runnable {
  private static final int PER_FRAME = 2;

  private final AudioRecord audioRecord;
  private final PipeByteBuffer pipe;
  final int bufferSizePerFrame;

  // buffer used to transfer data from AudioRecord to AudioTrack
  final byte[] buffer;

  volatile boolean isRunning = false;

  public SoundRecorderRunnable(AudioRecord audioRecord, PipeByteBuffer pipe, int minBufferSize) {
    this.audioRecord = audioRecord;
    this.pipe = pipe;
    // Each read asks for half the minimum buffer size, matching the player's chunk size.
    bufferSizePerFrame = minBufferSize / PER_FRAME;
    buffer = new byte[bufferSizePerFrame];
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

    int bytesRead = 0;

    isRunning = true;
    audioRecord.startRecording();

    while (isRunning) {
      bytesRead = audioRecord.read(buffer, 0, bufferSizePerFrame);
      // Zero or negative results, which AudioRecord returns for no data or errors, are skipped and
      // the loop reads again.
      if (bytesRead > 0) {
        pipe.write(buffer, 0, bytesRead);
      }
    }
  }

  public void stop() {
    isRunning = false;
  }
}
