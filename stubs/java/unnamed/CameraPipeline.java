// Stand-in for the app's CameraX pipeline (camera preview plus image analysis feeding the
// conversation-mode frame processor). CameraX is not served here and there is no camera: the
// pipeline binds to the camera the view-model names (back while listenEnabled holds, front
// otherwise), starts the frame processor it was given and stops it when the activity that owns it
// is destroyed, holds the preview use case, and hands the frames it is given to the frame
// processor.
package unnamed;

import android.content.Context;

import androidx.camera.core.Preview;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class CameraPipeline implements DefaultLifecycleObserver {
  private final Context context;
  private final AudioSettingsViewModel viewModel;
  public Preview preview;
  public FrameProcessorThread frameProcessor;
  /** The camera bound by the last start: true for the back camera, false for the front one. */
  public boolean backCamera;
  public boolean started;

  public CameraPipeline(Context context, AudioSettingsViewModel viewModel) {
    this.context = context;
    this.viewModel = viewModel;
    if (context instanceof LifecycleOwner) {
      ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }
  }

  /** Unbinds the camera and drops the preview use case, so a recreated activity attaches a new one. */
  public void reset() {
    started = false;
    preview = null;
  }

  /** Binds the camera the view-model names; the frame processor starts once, on the first bind. */
  public void start() {
    backCamera = Boolean.TRUE.equals(viewModel.listenEnabled.getValue());
    started = true;
    if (frameProcessor != null && frameProcessor.getState() == Thread.State.NEW) {
      frameProcessor.start();
    }
  }

  /** Unbinds the camera and ends the frame processor's thread. */
  public void stop() {
    started = false;
    if (frameProcessor != null) {
      frameProcessor.throttler.stopRequested.set(true);
    }
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    stop();
  }

  /** An analysed camera frame: the frame processor passes the latest one on at its own pace. */
  public void onFrame(VideoFrame frame) {
    if (started && frameProcessor != null) {
      frameProcessor.latestFrame.set(frame);
    }
  }
}
