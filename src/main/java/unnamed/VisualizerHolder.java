/*
 * Pairs the AudioEngine with an active flag that getVisualizationData checks before any native
 * call, and that release clears.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

public final class VisualizerHolder implements AudioEffects {
    public final AudioEngine engine;
    public boolean active;

    public VisualizerHolder(AudioEngine engine) {
        this.engine = engine;
        this.active = true;
    }
}
