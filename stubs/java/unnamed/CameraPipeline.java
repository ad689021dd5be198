// Stand-in for the app's CameraX pipeline (front camera preview plus image analysis feeding the
// conversation-mode frame processor). CameraX is not served here and there is no camera: the
// pipeline starts and stops, holds the preview use case, and hands frames it is given to the
// frame processor.
package unnamed;

import android.content.Context;

import androidx.camera.core.Preview;

public final class CameraPipeline {
  private final Context context;
  private final AudioSettingsViewModel viewModel;
  public Preview preview;
  public FrameProcessorThread frameProcessor;
  public boolean started;

  public CameraPipeline(Context context, AudioSettingsViewModel viewModel) {
    this.context = context;
    this.viewModel = viewModel;
  }

  /** Drops the preview use case, so a recreated activity attaches a new one. */
  public void reset() {
    stop();
    preview = null;
  }

  public void start() {
    started = true;
  }

  public void stop() {
    started = false;
  }

  /** An analysed camera frame: the frame processor passes the latest one on at its own pace. */
  public void onFrame(VideoFrame frame) {
    if (started && frameProcessor != null) {
      frameProcessor.latestFrame.set(frame);
    }
  }
}
