/*
 * Holds an engine and an active flag that starts true; getSpectrum reads the engine only while
 * active.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

public final class DefaultEngineHolder implements EngineHolder {
   public final AudioEngine engine;
   public boolean active;

   public DefaultEngineHolder(AudioEngine engine) {
      this.engine = engine;
      this.active = true;
   }
}
