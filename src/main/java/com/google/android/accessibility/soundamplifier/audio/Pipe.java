package com.google.android.accessibility.soundamplifier.audio;

/**
 * A ring buffer of bytes for one writer thread and one reader thread. The capacity is the requested
 * size rounded up to a power of two; a write that finds too little room writes what fits, and a
 * read returns at most what is there.
 */
class Pipe {
  private final int maxValues;
  private byte[] buffer;
  // Totals written and read; their difference is the fill level. Each is changed by one thread.
  private volatile long writeCount;
  private volatile long readCount;

  Pipe(int maxValues) {
    int capacity = 1;
    while (capacity < maxValues) {
      capacity <<= 1;
    }
    this.maxValues = capacity;
  }

  /** The number of bytes the pipe holds at most; the backing array must have this length. */
  int getMaxValues() {
    return maxValues;
  }

  void initBuffer(byte[] buffer) {
    if (buffer.length != maxValues) {
      throw new IllegalArgumentException("Buffer length " + buffer.length + " != " + maxValues);
    }
    this.buffer = buffer;
  }

  int availableToRead() {
    return (int) (writeCount - readCount);
  }

  /** Copies up to length bytes in; returns the number written. */
  int write(byte[] source, int offset, int length) {
    long written = writeCount;
    int count = Math.min(length, maxValues - (int) (written - readCount));
    for (int i = 0; i < count; i++) {
      buffer[(int) ((written + i) & (maxValues - 1))] = source[offset + i];
    }
    writeCount = written + count;
    return count;
  }

  /** Copies up to length bytes out; returns the number read. */
  int read(byte[] target, int offset, int length) {
    long read = readCount;
    int count = Math.min(length, (int) (writeCount - read));
    for (int i = 0; i < count; i++) {
      target[offset + i] = buffer[(int) ((read + i) & (maxValues - 1))];
    }
    readCount = read + count;
    return count;
  }

  /** Drops everything not read yet. */
  void flush() {
    readCount = writeCount;
  }
}
