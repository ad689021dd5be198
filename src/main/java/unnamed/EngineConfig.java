/*
 * Mutable settings with defaults: automatic start and background use on, threshold 0.9, queue size
 * 2 and the noise suppressor's default strategy; engine and executor stay null until assigned.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Configuration for the audio pipeline's various components.
 */
public final class EngineConfig {

  public boolean autoStart = true;
  public PipelineController engine;
  public final Context context;
  public AudioStrategy strategy = NoiseSuppressor.defaultStrategy();
  public boolean allowBackground = true;
  public float threshold = .9f;
  public int queueSize = 2;
  public ScheduledExecutorService executor;

  public EngineConfig(Context context) {
    this.context = context;
  }

}
