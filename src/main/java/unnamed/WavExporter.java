/*
 * Serves two roles. As a dialog builder it shows a given view with positive and negative buttons
 * that share one click listener. Its static helpers make timestamped file names and turn float
 * samples into a mono 16-bit PCM WAV byte array. encodeWav converts samples to little-endian bytes
 * and writes them through a circular buffer with one registered reader. It reads them back and
 * writes a RIFF header followed by the data, returning an empty array on an IOException.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.Instant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class WavExporter extends MaterialAlertDialogBuilder {
    public static final String TAG = "bsa";
    public final Map extras = new HashMap<>();
    public Optional2 savedState;
    /**
     * Both fields start absent through the chained assignment.
     */
    public Optional2 state = savedState = AbsentOptional.ABSENT;
    /**
     * One listener for both buttons, created with this builder.
     */
    private final DialogInterface.OnClickListener clickListener = new FeedbackDialogClickListener(this);
    /**
     * Holds the activity weakly so the builder does not keep it reachable.
     */
    public final WeakReference contextRef;
    private final View anchorView;
    /**
     * Label resource ids for the two buttons.
     */
    private final int positiveLabel;
    private final int negativeLabel;
    public final String fileName;

    public WavExporter(AppCompatActivity activity, View anchorView, int positiveLabel, int negativeLabel, String fileName) {
        super(activity);
        this.contextRef = new WeakReference<>(activity);
        this.anchorView = anchorView;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.fileName = fileName;
    }

    /**
     * Example: ("rec", "wav") gives rec_, then the current time as yyyy_MM_dd_HH_mm_ss, then .wav.
     * The time uses the default zone and locale.
     */
    public static String buildTimestampedName(String baseName, String extension) {
        long epochMillis = Instant.now().toEpochMilli();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String timestamp = sdf.format(Long.valueOf(epochMillis));
        return joinNameParts(baseName, timestamp, extension);
    }

    public static String joinNameParts(String prefix, String middle, String suffix) {
        // Any null part makes concat throw NullPointerException.
        String withUnderscore = prefix.concat("_");
        String withTimestamp = withUnderscore.concat(middle);
        String withExtension = withTimestamp.concat(".");
        return withExtension.concat(suffix);
    }

    public static byte[] encodeWav(float sampleRate, List samples) {
        int size = samples.size();
        // Two bytes per sample.
        int byteCount = size + size;
        byte[] pcmBytes = new byte[byteCount];
        int writeIndex = 0;

        // 16-bit little-endian PCM
        for (Float sample : (List<Float>) samples) {
            // Scales to 16-bit and clamps. 0.5 becomes 16383 (the cast drops .5), stored as low
            // byte 0xFF then high byte 0x3F. 1.5 clamps to 32767, and -1.0 gives -32767.
            int converted = (int) Math.min(Math.max(sample.floatValue() * 32767.0F, -32768.0F), 32767.0F);
            int highIndex = writeIndex + 1;
            short value = (short) converted;
            pcmBytes[writeIndex] = (byte) value;
            writeIndex += 2;
            pcmBytes[highIndex] = (byte) (value >>> 8);
        }

        int sampleRateInt = (int) sampleRate;
        // Duration in seconds: 48000 samples at 48000 Hz give 1.0.
        float seconds = samples.size() / sampleRate;

        ReentrantLock lock = new ReentrantLock(true);

        float rate = sampleRateInt;
        float bufferCapacity = seconds * rate;
        // Capacity is at least byteCount, so all PCM bytes fit without overwriting; 2 × seconds ×
        // rate equals byteCount when the rate has no fraction.
        CircularByteBuffer circularBuffer = new CircularByteBuffer(Math.max(byteCount, (int) (bufferCapacity + bufferCapacity)));
        ArrayList readers = circularBuffer.pending;
        CircularBufferReader reader;
        // The reader is created and registered under the list's monitor.
        synchronized (readers) {
            reader = new CircularBufferReader(circularBuffer);
            readers.add(reader);
        }

        WavUtil.checkArgument(true, "Number of channels must be positive, got: %s", 1);
        // A sampleRate below 1 truncates to 0 and fails here.
        WavUtil.checkArgument(sampleRateInt > 0, "Sample rate must be positive, got: %s", sampleRateInt);

        lock.lock();
        try {
            circularBuffer.write(pcmBytes, byteCount);
            reader.available();
        } finally {
            lock.unlock();
        }

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            WavUtil.checkState(!(seconds < 0.0F), "Failed to save, start position is after end position.");

            lock.lock();
            int available;
            byte[] readBytes;
            try {
                available = reader.available();
                readBytes = new byte[available];
                Object source = reader.buffer;
                long totalWritten = ((CircularByteBuffer) source).totalWritten;
                long totalRead = reader.bytesRead;
                long unread = totalWritten - totalRead;
                int capacity = ((CircularByteBuffer) source).capacity;
                long capacityLong = capacity;

                // Older data was overwritten: skip ahead to the oldest byte still in the buffer.
                if (unread > capacityLong) {
                    // Example: with capacity 8, unread 12 and available 8, skipped is 4, so the
                    // read index moves 4 and bytesRead advances by 4.
                    long skipped = unread - available;
                    int skipOffset = (int) (skipped % capacityLong);
                    reader.readIndex = (reader.readIndex + skipOffset) % capacity;
                    reader.bytesRead = totalRead + skipped;
                    CircularByteBuffer.LOGGER.atWarning()
                            .withInjectedLogSite("com/google/audio/hearing/common/CircularByteBuffer", "internalRead", 204,
                            "CircularByteBuffer.java").log("We lost data before this read!");
                }

                boolean readOk;
                if (available != 0) {
                    // Fails the read, and the checkState below, when the reader now reports fewer
                    // bytes than the array was sized for.
                    if (available > reader.available()) {
                        readOk = false;
                    } else {
                        int start = reader.readIndex;
                        int end = (start + available) % capacity;
                        // Example of the wrapped case: capacity 10, start 7 and 6 bytes give end
                        // 3, so bytes 7 to 9 are copied first and bytes 0 to 2 after them. A full
                        // buffer read from 0 also lands there, since end is 0, and copies in one
                        // piece.
                        if (start < end) {
                            System.arraycopy(((CircularByteBuffer) source).buffer, start, readBytes, 0, end - start);
                        } else {
                            byte[] data = ((CircularByteBuffer) source).buffer;
                            System.arraycopy(data, start, readBytes, 0, capacity - start);
                            int firstPart = capacity - reader.readIndex;
                            System.arraycopy(data, 0, readBytes, firstPart, available - firstPart);
                        }
                        readOk = true;
                    }
                } else {
                    readOk = true;
                }
                WavUtil.checkState(readOk, "Failed to save, cannot read samples from buffer.");
            } finally {
                lock.unlock();
            }

            // Always 0, so the copy starts at the first byte.
            int startByteIndex = (int) (rate * 0.0F);
            // Takes the smaller of the expected byte count and what was read.
            int length = Math.min(Math.max(byteCount, (int) ((seconds + seconds) * rate)) - startByteIndex, available - startByteIndex);
            byte[] copyBuf = new byte[length];
            System.arraycopy(readBytes, startByteIndex, copyBuf, 0, length);
            byte[] copyBufSecond = new byte[length];
            System.arraycopy(copyBuf, 0, copyBufSecond, 0, length);

            WavUtil.checkArgument(true, "Data must be set");
            WavUtil.checkArgument(sampleRateInt > 0, "Sample rate must be set");
            // Rounds down to an even byte count of whole 16-bit samples: 7 gives 6.
            int chunkDataLen = length - (length & 1);
            WavUtil.writeString(out, "RIFF");
            int padding = chunkDataLen % 2;
            // The RIFF size is the data plus the 36 header bytes that follow this field: WAVE, the
            // 8-byte fmt chunk header, 16 fmt bytes and the 8-byte data chunk header.
            WavUtil.writeInt(out, chunkDataLen + 36 + padding);
            WavUtil.writeString(out, "WAVE");
            WavUtil.writeString(out, "fmt ");
            // The fmt chunk holds 16 bytes: format 1 (PCM), 1 channel, the sample rate, the byte
            // rate, block align 2 and 16 bits per sample.
            WavUtil.writeInt(out, 16);
            WavUtil.writeShort(out, 1);
            WavUtil.writeShort(out, 1);
            WavUtil.writeInt(out, sampleRateInt);
            // Mono 16-bit needs two bytes per sample, so 44100 Hz gives 88200 bytes per second.
            int byteRate = sampleRateInt + sampleRateInt;
            WavUtil.writeInt(out, byteRate);
            WavUtil.writeShort(out, 2);
            WavUtil.writeShort(out, 16);
            WavUtil.writeString(out, "data");
            WavUtil.writeInt(out, chunkDataLen);
            out.write(copyBufSecond, 0, chunkDataLen);
            if (padding == 1) {
                out.write(0);
            }
            out.flush();

            // Example: 88200 bytes at 88200 bytes per second log 44100 samples and 1.00 seconds.
            WavLogger.TAG.atInfo()
                    .withInjectedLogSite("com/google/audio/hearing/common/WavLogger", "save", 98, "WavLogger.java")
                    .log("Saved %d samples, %.2f seconds.", length >> 1, (float) length / byteRate);

            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.logError(TAG, "Failed to read audio data.");
            return new byte[0];
        }
    }

    /**
     * Applies the view and both buttons on each call, then lets the superclass build the dialog.
     */
    @Override
    public final AlertDialog create() {
        setView(this.anchorView);
        int positiveLabel = this.positiveLabel;
        DialogInterface.OnClickListener listener = this.clickListener;
        setPositiveButton(positiveLabel, listener);
        setNegativeButton(this.negativeLabel, listener);
        return super.create();
    }
}
