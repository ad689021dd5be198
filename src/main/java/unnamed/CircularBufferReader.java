/*
 * Tracks one reader's position in a circular byte buffer and reports how many written bytes it can
 * still read.
 */
package unnamed;

public final class CircularBufferReader {
   public int readIndex = 0;
   public long bytesRead = 0L;
   public final CircularByteBuffer buffer;

   public final int available() {
      CircularByteBuffer buffer = this.buffer;
      // Unread bytes, capped at capacity: e.g. capacity 100, 250 written and 50 read give min(100,
      // 200) = 100.
      return (int)Math.min((long)buffer.capacity, buffer.getTotalWritten() - this.bytesRead);
   }

   public CircularBufferReader(CircularByteBuffer buffer) {
      this.buffer = buffer;
   }
}
