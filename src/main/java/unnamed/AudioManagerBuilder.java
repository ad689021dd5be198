/*
 * Carries the context and the collaborators that the AudioEffectsManager constructor reads; all
 * fields except context must be assigned beforehand.
 */
package unnamed;

import android.content.Context;

/** Collects the dependencies of the AudioEffectsManager. */
public final class AudioManagerBuilder {
  public final Context context;
  public SpectrumSource spectrumSource;
  public AudioPlayer player;
  public EffectController effectController;

  public AudioManagerBuilder(Context context) {
    this.context = context;
  }
}
