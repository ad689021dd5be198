// Stand-in for CameraX's Preview use case (androidx.camera:camera-core, not served here): it holds
// the surface provider it was given; there is no camera to stream frames into it.
package androidx.camera.core;

import androidx.camera.core.impl.utils.Threads;

public final class Preview {
  private SurfaceProvider surfaceProvider;

  private Preview() {}

  public void setSurfaceProvider(SurfaceProvider provider) {
    Threads.checkMainThread();
    surfaceProvider = provider;
  }

  public SurfaceProvider getSurfaceProvider() {
    return surfaceProvider;
  }

  /** Receives requests for a surface to draw the preview on. */
  public interface SurfaceProvider {
    void onSurfaceRequested(Object request);
  }

  public static final class Builder {
    public Preview build() {
      return new Preview();
    }
  }
}
