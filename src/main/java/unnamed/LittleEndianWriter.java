/*
 * Static helpers that check arguments and write ints and shorts as little-endian bytes, and
 * strings as raw bytes, to an OutputStream. Instances are a small holder of a byte buffer, a
 * position and a count, with capacity fixed at 16.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LittleEndianWriter {
   public byte[] buffer;
   public int position = 0;
   public int count = 1;
   public final int capacity;

   public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
      if (!expression) {
         throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
      }
   }

   public static void writeIntLittleEndian(OutputStream out, int value) throws IOException {
      byte[] intBuffer = new byte[4];
      // E.g. 0x01020304 is written as the bytes 04 03 02 01.
      ByteBuffer.wrap(intBuffer).order(ByteOrder.LITTLE_ENDIAN).putInt(value);
      out.write(intBuffer);
   }

   public static void writeShortLittleEndian(OutputStream out, int value) throws IOException {
      byte[] shortBuffer = new byte[2];
      // Only the low 16 bits of value are kept.
      ByteBuffer.wrap(shortBuffer).order(ByteOrder.LITTLE_ENDIAN).putShort((short)value);
      out.write(shortBuffer);
   }

   public static void writeString(OutputStream out, String value) throws IOException {
      // Default charset, with no length prefix or terminator.
      out.write(value.getBytes());
   }

   public LittleEndianWriter() {
      this.capacity = 16;
   }
}
