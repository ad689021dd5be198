/*
 * Carries one frame's pixel buffer, width, height and colorspace, plus an optional synced audio
 * sample number and an optional face, all in final fields. equals and hashCode cover all six
 * fields. toString prints them along with a rotationDegrees that is always 0.
 */
package unnamed;

import java.util.Optional;

import java.nio.ByteBuffer;

/** Represents a YUV video frame, along with some useful metadata. */
public final class VideoFrame {
    public final ByteBuffer imageBuffer;
    public final int widthPixels;
    public final int heightPixels;
    private final ChannelMode colorspace;
    private final Optional syncedAudioSampleNumber;
    private final Optional face;

    public VideoFrame(ByteBuffer imageBuffer, int widthPixels, int heightPixels, ChannelMode colorspace,
            Optional syncedAudioSampleNumber, Optional face) {
        this.imageBuffer = imageBuffer;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.colorspace = colorspace;
        this.syncedAudioSampleNumber = syncedAudioSampleNumber;
        this.face = face;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof VideoFrame) {
            VideoFrame other = (VideoFrame) o;
            // ByteBuffer.equals compares the remaining bytes, not identity. Frames with equal
            // pixel data in different buffers are therefore equal, and moving a buffer's position
            // changes the result.
            if (imageBuffer.equals(other.imageBuffer) && widthPixels == other.widthPixels
                    && heightPixels == other.heightPixels && colorspace.equals(other.colorspace)
                    && syncedAudioSampleNumber.equals(other.syncedAudioSampleNumber) && face.equals(other.face)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // ByteBuffer.hashCode also reads the remaining bytes, so hashing takes time in proportion
        // to the frame size. hashCode throws NullPointerException if any field is null.
        int h = imageBuffer.hashCode() ^ 0xf4243;
        ChannelMode colorspace = this.colorspace;
        int h1 = (((h * 1000003 ^ widthPixels) * 1000003 ^ heightPixels) * 1000003 ^ colorspace.hashCode())
                * -721379959 ^ syncedAudioSampleNumber.hashCode();
        return face.hashCode() ^ h1 * 1000003;
    }

    @Override
    public final String toString() {
        Optional face = this.face;
        Optional syncedAudioSampleNumber = this.syncedAudioSampleNumber;
        ChannelMode colorspace = this.colorspace;
        // String.valueOf keeps null fields printable as "null".
        String buffer = String.valueOf(imageBuffer);
        String colorspaceText = String.valueOf(colorspace);
        String sampleText = String.valueOf(syncedAudioSampleNumber);
        String faceText = String.valueOf(face);
        return "VideoFrame{imageBuffer=" + buffer + ", widthPixels=" + widthPixels + ", heightPixels=" + heightPixels
                + ", colorspace=" + colorspaceText + ", rotationDegrees=0, syncedAudioSampleNumber=" + sampleText
                + ", face=" + faceText + "}";
    }

    public VideoFrame() {
        throw null;
    }
}
