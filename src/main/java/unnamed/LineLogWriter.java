/*
 * A Writer that gathers characters into a buffer and empties it at each newline, flush or close,
 * so nothing written is kept.
 */
package unnamed;

import java.io.Writer;

final class LineLogWriter extends Writer {
    private final StringBuilder buffer = new StringBuilder(128);

    public LineLogWriter() {
    }

    // Completed lines are discarded.
    private final void flushLine() {
        StringBuilder line = buffer;
        if (line.length() > 0) {
            line.toString();
            line.delete(0, line.length());
        }
    }

    @Override
    public final void close() {
        flushLine();
    }

    @Override
    public final void flush() {
        flushLine();
    }

    @Override
    public final void write(char[] chars, int offset, int length) {
        // Newlines are never buffered. Text after the last newline waits for flush or close, so
        // writing ab, a newline, then cd leaves cd in the buffer.
        for (int index = 0; index < length; index++) {
            char c = chars[offset + index];
            if (c == '\n') {
                flushLine();
            } else {
                buffer.append(c);
            }
        }
    }
}
