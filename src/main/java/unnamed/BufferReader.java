/*
 * Tracks one reader's position in a CircularByteBuffer. available() counts the bytes written past
 * readPosition, capped at the buffer's capacity. For example, capacity 4096, 10000 written and
 * readPosition 2000 give 4096.
 */
package unnamed;

public final class BufferReader {
    public final CircularByteBuffer buffer;
    public int readOffset = 0;
    public long readPosition = 0;

    public BufferReader(CircularByteBuffer circularByteBuffer) {
        this.buffer = circularByteBuffer;
    }

    public final int available() {
        CircularByteBuffer circularByteBuffer = this.buffer;
        return (int) Math.min(circularByteBuffer.capacity, circularByteBuffer.getTotalBytesWritten() - this.readPosition);
    }
}
