/*
 * Builds a dialog from a caller-supplied view and two buttons sharing one click listener, and
 * offers static helpers for naming and encoding audio clips. toWavBytes converts float samples to
 * 16-bit little-endian PCM, passes the bytes through a CircularByteBuffer and a registered
 * BufferReader, reads them back and writes a 44-byte RIFF/WAVE header followed by the data.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import java.time.Instant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class AudioClipRecorder extends DialogBuilder {
    public static final String TAG;
    public final Map attributes = new HashMap<>();
    public ViewState currentState;
    /**
     * The chained assignment starts both currentState and previousState at ViewStates.DEFAULT.
     */
    public ViewState previousState = currentState = ViewStates.DEFAULT;
    private final DialogInterface.OnClickListener clickListener = new FeedbackDialogClickListener(this);
    /**
     * Holds the host activity weakly so this builder does not keep it alive.
     */
    public final WeakReference contextRef;
    private final View view;
    private final int startId;
    private final int endId;
    public final String label;

    static {
        TAG = "beg";
    }

    public AudioClipRecorder(HostActivity contextComponent, View view, int startId, int endId, String label) {
        super(contextComponent);
        this.contextRef = new WeakReference<>(contextComponent);
        this.view = view;
        this.startId = startId;
        this.endId = endId;
        this.label = label;
    }

    public static String timestampedName(String prefix, String extension) {
        // Prefix "clip" and extension "wav" give a name shaped like clip_yyyy_MM_dd_HH_mm_ss.wav,
        // formatted in the default locale and time zone.
        return joinName(prefix, new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Long.valueOf(Instant.now().toEpochMilli())), extension);
    }

    public static String joinName(String prefix, String timestamp, String extension) {
        return prefix.concat("_").concat(timestamp).concat(".").concat(extension);
    }

    /** Converts float samples in [-1, 1] to a mono 16-bit PCM WAV file. */
    public static byte[] toWavBytes(float f, List list) {
        int size = list.size();
        int byteCount = size + size;
        byte[] pcm = new byte[byteCount];
        int offset = 0;
        for (Float sample : (List<Float>) list) {
            // Scales by 32767 and clamps: 0.5 becomes 16383 and is stored low byte first as 0xFF,
            // 0x3F; 2.0 clamps to 32767; -1.0 gives -32767. A null element throws on unboxing.
            int clamped = (int) Math.min(Math.max(sample.floatValue() * 32767.0F, -32768.0F), 32767.0F);
            int next = offset + 1;
            short s = (short) clamped;
            pcm[offset] = (byte) s;
            offset += 2;
            pcm[next] = (byte) (s >>> 8);
        }
        // f is the sample rate in Hz, truncated to an int for the header, while duration keeps the
        // float value: 3 samples at 16000 Hz last 0.0001875 s.
        int sampleRate = (int) f;
        float durationSeconds = list.size() / f;
        ReentrantLock lock = new ReentrantLock(true);
        float rate = sampleRate;
        float sampleCount = durationSeconds * rate;
        // Capacity is twice duration times rate, which recomputes the PCM byte count of two per
        // sample, up to float rounding.
        CircularByteBuffer buffer = new CircularByteBuffer((int) (sampleCount + sampleCount));
        BufferReader reader;
        synchronized (buffer.listeners) {
            reader = new BufferReader(buffer);
            buffer.listeners.add(reader);
        }
        WavUtil.checkArgument(true, "Number of channels must be positive, got: %s", 1);
        WavUtil.checkArgument(sampleRate > 0, "Sample rate must be positive, got: %s", sampleRate);
        lock.lock();
        try {
            buffer.write(pcm, byteCount);
            reader.available();
        } finally {
            lock.unlock();
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Checks.checkState(!(durationSeconds < 0.0F), "Failed to save, start position is after end position.");
            lock.lock();
            int available;
            byte[] bufferBytes;
            try {
                available = reader.available();
                bufferBytes = new byte[available];
                CircularByteBuffer circularByteBuffer = reader.buffer;
                long totalWritten = circularByteBuffer.totalBytesWritten;
                long readPosition = reader.readPosition;
                long unread = totalWritten - readPosition;
                int capacity = circularByteBuffer.capacity;
                long capacityLong = capacity;
                // With unread 10, capacity 6 and available 6, the reader skips 4 bytes, its offset
                // advances by 4 modulo 6 and its position by 4.
                if (unread > capacityLong) {
                    // Older data was overwritten; skip ahead to the oldest byte still held.
                    long skipped = unread - available;
                    int skip = (int) (skipped % capacityLong);
                    reader.readOffset = (reader.readOffset + skip) % capacity;
                    reader.readPosition = readPosition + skipped;
                    CircularByteBuffer.TAG.atWarning()
                            .withLocation("com/google/audio/hearing/common/CircularByteBuffer", "internalRead", 204,
                                    "CircularByteBuffer.java").log("We lost data before this read!");
                }
                boolean readOk;
                // Zero available bytes counts as a successful empty read; asking for more than the
                // reader still holds fails the check below.
                if (available != 0) {
                    if (available > reader.available()) {
                        readOk = false;
                    } else {
                        int start = reader.readOffset;
                        int bufferCapacity = circularByteBuffer.capacity;
                        int end = (start + available) % bufferCapacity;
                        // A span that does not wrap is copied in one piece; otherwise the tail of
                        // the array is copied first and the rest from index 0. When available
                        // equals capacity and start is 0, end is also 0, so the two-part branch
                        // runs with an empty second copy.
                        if (start < end) {
                            System.arraycopy(circularByteBuffer.data, start, bufferBytes, 0, end - start);
                        } else {
                            System.arraycopy(circularByteBuffer.data, start, bufferBytes, 0, bufferCapacity - start);
                            int firstPart = circularByteBuffer.capacity - reader.readOffset;
                            System.arraycopy(circularByteBuffer.data, 0, bufferBytes, firstPart, available - firstPart);
                        }
                        readOk = true;
                    }
                } else {
                    readOk = true;
                }
                Checks.checkState(readOk, "Failed to save, cannot read samples from buffer.");
            } finally {
                lock.unlock();
            }
            // The start is fixed at byte 0, so the clip length is the smaller of twice duration
            // times rate and the bytes actually read.
            int startByte = (int) (rate * 0.0F);
            int length = Math.min((int) ((durationSeconds + durationSeconds) * rate) - startByte, available - startByte);
            byte[] clip = new byte[length];
            System.arraycopy(bufferBytes, startByte, clip, 0, length);
            byte[] data = new byte[length];
            System.arraycopy(clip, 0, data, 0, length);
            WavUtil.checkArgument(true, "Data must be set");
            WavUtil.checkArgument(sampleRate > 0, "Sample rate must be set");
            // Rounds the byte count down to even so only whole 16-bit samples are written, e.g. 7
            // bytes become 6.
            int dataSize = length - (length & 1);
            WavUtil.writeAscii(byteArrayOutputStream, "RIFF");
            int padding = dataSize % 2;
            // The RIFF size counts everything after this field: 36 header bytes (WAVE tag, 24-byte
            // fmt chunk, 8-byte data header) plus the data, so 6 data bytes give 42.
            WavUtil.writeInt(byteArrayOutputStream, dataSize + 36 + padding);
            WavUtil.writeAscii(byteArrayOutputStream, "WAVE");
            WavUtil.writeAscii(byteArrayOutputStream, "fmt ");
            WavUtil.writeInt(byteArrayOutputStream, 16);
            // Format 1 (PCM) and one channel; the byte rate of twice the sample rate and block
            // align of 2 follow from mono 16-bit samples.
            WavUtil.writeShort(byteArrayOutputStream, 1);
            WavUtil.writeShort(byteArrayOutputStream, 1);
            WavUtil.writeInt(byteArrayOutputStream, sampleRate);
            int byteRate = sampleRate + sampleRate;
            WavUtil.writeInt(byteArrayOutputStream, byteRate);
            WavUtil.writeShort(byteArrayOutputStream, 2);
            WavUtil.writeShort(byteArrayOutputStream, 16);
            WavUtil.writeAscii(byteArrayOutputStream, "data");
            WavUtil.writeInt(byteArrayOutputStream, dataSize);
            byteArrayOutputStream.write(data, 0, dataSize);
            if (padding == 1) {
                byteArrayOutputStream.write(0);
            }
            byteArrayOutputStream.flush();
            // Logs the sample count (bytes shifted right by one) and the length in seconds (bytes
            // over byte rate).
            WavLogger.TAG.atInfo()
                    .withLocation("com/google/audio/hearing/common/WavLogger", "save", 98, "WavLogger.java")
                    .log(length >> 1, (float) length / byteRate);
            list.size();
            int level = Constants2.logLevel;
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Constants2.log(TAG, "Failed to read audio data.");
            return new byte[0];
        }
    }

    @Override
    public final Dialog build() {
        setView(view);
        setPositiveButton(startId, clickListener);
        setNegativeButton(endId, clickListener);
        return super.build();
    }
}
