/*
 * Wraps a Pipe sized by bufferSize, backing it with a byte array of the pipe's reported capacity.
 * Reads, writes, the available-byte count and flush are handed straight to the pipe, and each
 * returns whatever the pipe returns.
 */
package com.google.android.accessibility.soundamplifier.audio;

/** A pipeline byte buffer intended for exchanging raw data in single-producer/single-consumer. */
class PipeByteBuffer {
  Pipe pipe;

  public PipeByteBuffer(int bufferSize) {
    this.pipe = new Pipe(bufferSize);
    pipe.initBuffer(new byte[pipe.getMaxValues()]);
  }

  public int read(byte[] inputBuffer, int offset, int length) {
    return pipe.read(inputBuffer, offset, length);
  }

  public int write(byte[] inputBuffer, int offset, int length) {
    return pipe.write(inputBuffer, offset, length);
  }

  public int availableToRead() {
    return pipe.availableToRead();
  }

  public void flush() {
    pipe.flush();
  }
}
