package unnamed;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.OutputStream;

/** Argument checks and the little-endian field writers of the WAV encoder. */
public final class WavUtil {

    private WavUtil() {
    }

    public static void checkArgument(boolean expression, String message, Object... args) {
        Preconditions.checkArgument(expression, message, args);
    }

    public static void checkState(boolean expression, String message) {
        Preconditions.checkState(expression, message);
    }

    /** Writes the characters of a chunk id (such as "RIFF") as single bytes. */
    public static void writeString(OutputStream out, String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            out.write(value.charAt(i));
        }
    }

    /** Writes a 32-bit value, low byte first. */
    public static void writeInt(OutputStream out, int value) throws IOException {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    /** Writes a 16-bit value, low byte first. */
    public static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value);
        out.write(value >> 8);
    }
}
