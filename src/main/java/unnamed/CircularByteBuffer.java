/*
 * Keeps the most recent bytes in a fixed-size ring. write copies each chunk in at writePos,
 * overwriting the oldest bytes and wrapping at the end. totalWritten counts every accepted byte
 * without wrapping. Both methods synchronize on the instance, so readers see a consistent count.
 */
package unnamed;

import com.google.common.flogger.GoogleLogger;

import java.util.ArrayList;

public final class CircularByteBuffer {
    public static final GoogleLogger LOGGER = GoogleLogger.forInjectedClassName("com/google/audio/hearing/common/CircularByteBuffer");
    public final byte[] buffer;
    public final int capacity;
    private int writePos;
    public long totalWritten;
    public final ArrayList pending;

    public CircularByteBuffer(int capacity) {
        this.writePos = 0;
        this.totalWritten = 0L;
        this.pending = new ArrayList();
        this.buffer = new byte[capacity];
        this.capacity = capacity;
    }


    public final synchronized long getTotalWritten() {
        return this.totalWritten;
    }

    public final synchronized void write(byte[] data, int length) {
        // Chunks longer than the capacity, and empty chunks, are dropped without changing any
        // state. data must hold at least length bytes, or arraycopy throws.
        if (length <= this.capacity && length != 0) {
            int end = this.writePos + length;
            int first;
            int second;
            // Example: with capacity 8, writePos 6 and length 5, end is 11. Two bytes go to slots
            // 6 and 7, and three go to slots 0 to 2.
            if (end <= this.capacity) {
                System.arraycopy(data, 0, this.buffer, this.writePos, length);
            } else {
                // Wrap around: fill up to the end, then continue from the start.
                first = this.capacity - this.writePos;
                second = length - first;
                System.arraycopy(data, 0, this.buffer, this.writePos, first);
                System.arraycopy(data, first, this.buffer, 0, second);
            }

            // An exact fill to the end wraps writePos back to 0; the example above leaves it at 3.
            this.writePos = (this.writePos + length) % this.capacity;
            // Once this reaches the capacity the ring is full, and the oldest byte still held is
            // number totalWritten minus capacity.
            this.totalWritten += (long) length;
        }
    }
}
