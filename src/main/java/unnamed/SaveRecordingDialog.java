/*
 * Provides a dialog whose two buttons share one click listener, plus static helpers that name
 * recordings by timestamp and turn float samples into a mono 16-bit PCM WAV byte array. The
 * encoder writes the samples into a circular buffer sized to hold them exactly, reads them back
 * through a registered reader, and puts a 44-byte RIFF header in front of the result. Reading
 * skips overwritten data and handles wrap-around, and an IOException yields an empty array.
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

/** A dialog to save the recorded audio clip. */
public final class SaveRecordingDialog extends ct {

  public static final String TAG = SaveRecordingDialog.class.getSimpleName();

  public final WeakReference<cw> contextRef;
  public final String fileNamePrefix;
  private final View dialogView;
  private final int positiveButtonText;
  private final int negativeButtonText;

  public final Map<String, Object> extras = new HashMap<>();
  public dak initialState = dae.a;
  public dak state = initialState;

  private final DialogInterface.OnClickListener clickListener =
      new FeedbackDialogClickListener(this);

  public SaveRecordingDialog(
      cw context,
      View dialogView,
      int positiveButtonText,
      int negativeButtonText,
      String fileNamePrefix) {
    super(context);
    this.contextRef = new WeakReference<>(context);
    this.dialogView = dialogView;
    this.positiveButtonText = positiveButtonText;
    this.negativeButtonText = negativeButtonText;
    this.fileNamePrefix = fileNamePrefix;
  }

  /**
   * Builds a file name from a prefix, the current time and a suffix.
   *
   * @param prefix a prefix of the file name
   * @param suffix the file type
   */
  public static String buildFileName(String prefix, String suffix) {
    // The pattern uses the device's default time zone, and names built with the same prefix and
    // suffix within the same second come out identical.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    String dateString = simpleDateFormat.format(Instant.now().toEpochMilli());

    return joinFileName(prefix, dateString, suffix);
  }

  /**
   * Joins the parts of a file name.
   *
   * @param prefix a prefix of the file name
   * @param date a string of the date
   * @param suffix the file type
   */
  public static String joinFileName(String prefix, String date, String suffix) {
    // For example, prefix clip, date D and suffix wav give clip_D.wav.
    return prefix.concat("_").concat(date).concat(".").concat(suffix);
  }

  /**
   * Encodes recorded audio as the bytes of a mono 16 bit PCM WAV file.
   *
   * @param samplingRate the number of samples per second.
   * @param outputSamples audio data.
   */
  public static byte[] encodeWav(float samplingRate, List<Float> outputSamples) {
    // Converts the samples to signed 16 bit little-endian PCM.
    int size = outputSamples.size();
    int byteCount = size + size;
    byte[] samplesData = new byte[byteCount];

    int bufferOffset = 0;
    for (Float sample : outputSamples) {
      // Clamps before casting: 0.5 scales to 16383.5 and truncates to 16383, 1.5 clamps to 32767,
      // and -1.0 gives -32767, so only inputs under -1 can reach -32768.
      int scaled =
          (int) Math.min(Math.max(sample.floatValue() * 32767.0F, -32768.0F), 32767.0F);
      short value = (short) scaled;
      // Low byte first, then high byte, as little-endian WAV data requires; 16383 is stored as
      // 0xFF then 0x3F.
      samplesData[bufferOffset++] = (byte) value;
      samplesData[bufferOffset++] = (byte) (value >>> 8);
    }

    int sampleRate = (int) samplingRate;
    float durationSeconds = outputSamples.size() / samplingRate;
    ReentrantLock lock = new ReentrantLock(true);
    WavWriter wavWriter = new WavWriter();
    float sampleRateFloat = sampleRate;
    float sampleCount = durationSeconds * sampleRateFloat;
    // Capacity equals byteCount, two bytes per sample, so the single write below fills the buffer
    // exactly and nothing is overwritten.
    CircularByteBuffer buffer = new CircularByteBuffer(byteCount);
    CircularByteBufferReader reader;
    // The reader is added while holding the monitor of buffer.readers, so its registration does
    // not interleave with other code synchronized on that list.
    synchronized (buffer.readers) {
      reader = new CircularByteBufferReader(buffer);
      buffer.readers.add(reader);
    }
    WavWriter.checkArgument(true, "Number of channels must be positive, got: %s", 1);
    wavWriter.channels = 1;
    WavWriter.checkArgument(sampleRate > 0, "Sample rate must be positive, got: %s", sampleRate);
    wavWriter.sampleRate = sampleRate;
    lock.lock();
    try {
      buffer.write(samplesData, byteCount);
      reader.available();
    } finally {
      lock.unlock();
    }
    try {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      cwl.k(!(durationSeconds < 0.0F), "Failed to save, start position is after end position.");
      lock.lock();
      int available;
      byte[] readData;
      try {
        available = reader.available();
        readData = new byte[available];
        CircularByteBuffer source = reader.buffer;
        long written = source.totalWritten;
        long read = reader.totalRead;
        long pending = written - read;
        int capacity = source.capacity;
        long capacityLong = capacity;
        // Older data was overwritten; skip the reader past it.
        if (pending > capacityLong) {
          long skipped = pending - available;
          int skip = (int) (skipped % capacityLong);
          reader.position = (reader.position + skip) % capacity;
          reader.totalRead = read + skipped;
          ((dea) ((dea) CircularByteBuffer.logger.g())
                  .h("com/google/audio/hearing/common/CircularByteBuffer", "internalRead", 204,
                  "CircularByteBuffer.java")).n("We lost data before this read!");
        }
        boolean readSucceeded;
        if (available == 0) {
          readSucceeded = true;
        } else if (available > reader.available()) {
          readSucceeded = false;
        } else {
          int start = reader.position;
          int bufferCapacity = source.capacity;
          int end = (start + available) % bufferCapacity;
          // A full buffer read from position 0 gives end 0, so it takes the wrap branch: the first
          // copy moves all capacity bytes and the second copies zero.
          if (start < end) {
            System.arraycopy(source.data, start, readData, 0, end - start);
            readSucceeded = true;
          } else {
            // The data wraps around the end of the buffer.
            System.arraycopy(source.data, start, readData, 0, bufferCapacity - start);
            int firstPart = source.capacity - reader.position;
            System.arraycopy(source.data, 0, readData, firstPart, available - firstPart);
            readSucceeded = true;
          }
        }
        cwl.k(readSucceeded, "Failed to save, cannot read samples from buffer.");
      } finally {
        lock.unlock();
      }
      // The start offset is always 0 here, so length is the smaller of the bytes encoded and the
      // bytes read.
      int startOffset = (int) (sampleRateFloat * 0.0F);
      int length =
          Math.min(
              byteCount - startOffset,
              available - startOffset);
      byte[] clip = new byte[length];
      System.arraycopy(readData, startOffset, clip, 0, length);
      wavWriter.data = new byte[length];
      System.arraycopy(clip, 0, wavWriter.data, 0, length);
      WavWriter.checkArgument(wavWriter.data != null, "Data must be set");
      WavWriter.checkArgument(wavWriter.sampleRate > 0, "Sample rate must be set");
      int channels = wavWriter.channels;
      int dataLength = wavWriter.data.length;
      // Rounds down to whole frames of two bytes per channel; for mono, 201 bytes would become
      // 200.
      int alignedLength = dataLength - dataLength % (channels + channels);
      WavWriter.writeString(stream, "RIFF");
      // The RIFF chunk size counts the 36 header bytes after this field plus the data and any pad
      // byte; 100 samples give 200 data bytes and a size of 236.
      WavWriter.writeInt(stream, alignedLength + 36 + alignedLength % 2);
      WavWriter.writeString(stream, "WAVE");
      WavWriter.writeString(stream, "fmt ");
      WavWriter.writeInt(stream, 16);
      WavWriter.writeShort(stream, 1);
      WavWriter.writeShort(stream, wavWriter.channels);
      WavWriter.writeInt(stream, wavWriter.sampleRate);
      int samplesPerSecond = wavWriter.channels * wavWriter.sampleRate;
      // Byte rate is channels times sample rate times two bytes; mono at 16000 Hz gives 32000, and
      // the block align written next is 2.
      WavWriter.writeInt(stream, samplesPerSecond + samplesPerSecond);
      int frameChannels = wavWriter.channels;
      WavWriter.writeShort(stream, frameChannels + frameChannels);
      WavWriter.writeShort(stream, 16);
      WavWriter.writeString(stream, "data");
      WavWriter.writeInt(stream, alignedLength);
      stream.write(wavWriter.data, 0, alignedLength);
      // RIFF chunks must have even length, so an odd data size gets one zero pad byte.
      if (alignedLength % 2 == 1) {
        stream.write(0);
      }
      stream.flush();
      ((dea) ((dea) WavLogger.logger.f())
              .h("com/google/audio/hearing/common/WavLogger", "save", 98, "WavLogger.java"))
          .x(length >> 1, (float) length / (sampleRate + sampleRate));
      outputSamples.size();
      int logLevel = LogUtils.level;
      return stream.toByteArray();
    } catch (IOException e) {
      // Failures return an empty array rather than throwing, so an empty result is the only sign
      // of the failure.
      LogUtils.logError(SaveRecordingDialog.TAG, "Failed to read audio data.");
      return new byte[0];
    }
  }

  @Override
  public final cu b() {
    // Both buttons are given the same clickListener before delegating to super.b().
    l(dialogView);
    g(positiveButtonText, clickListener);
    e(negativeButtonText, clickListener);
    return super.b();
  }
}
