/*
 * Adapts a Callback2 to Consumer<VideoFrame>; accept forwards each frame unchanged to
 * target.onVideoFrame.
 */
package unnamed;

import java.util.function.Consumer;

public final class VideoFrameConsumer implements Consumer<VideoFrame> {
    public final Callback2 target;

    public VideoFrameConsumer(Callback2 target) {
        this.target = target;
    }

    @Override
    public final void accept(VideoFrame videoFrame) {
        target.onVideoFrame(videoFrame);
    }
}
