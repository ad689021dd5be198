/*
 * Owns the two engines made by the factory, using factory arguments 2 and 1, and the engine
 * currently active, and maps commands from CommandLoop onto them. Dynamics changes and stop go
 * only to the active engine and are dropped when none is set. Noise reduction always targets the
 * second engine.
 */
package unnamed;

public final class PlaybackController implements StatusListener {

  public final PlayerController secondEngine;
  public final PlayerController firstEngine;
  PlayerController activeEngine;

  public PlaybackController(EngineFactory factory) {
    secondEngine = factory.createEngine(2);
    firstEngine = factory.createEngine(1);
  }

  @Override
  public final void onFinished() {
    PlayerController c = activeEngine;
    if (c != null) {
      c.stop();
    }
  }

  @Override
  public final void onStatus(int status) {
    throw null;
  }

  public final void setAudioMode(boolean primaryMode, Audiogram engine) {
    PlayerController c = activeEngine;
    if (c != null) {
      c.setDynamicsProcessing(primaryMode, engine);
    }
  }

  public final void setVolume(boolean enabled, float level) {
    secondEngine.setNoiseReductionEnabled(enabled);
    PlayerViewHost visualizer = secondEngine.getAnalyzer();
    // Maps level linearly to a range from 0 dB down to -40 dB, then converts that to a linear
    // gain. Level 0 gives 1.0, 0.5 gives -20 dB (0.1), and 1 gives -40 dB (0.01).
    float rangeDb = level * -40.0f;
    float volumeDb = (float) Math.pow(10.0d, rangeDb / 20.0f);
    visualizer.setNoiseReductionGain(volumeDb);
  }
}
