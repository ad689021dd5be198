/*
 * Pairs an AudioEngine with an active flag, true from construction, that AmplifierController reads
 * and clears.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

public final class EngineWrapper implements VolumeListener {
    public final AudioEngine engine;
    /**
     * Cleared by AmplifierController.release, after which getVisualizationData returns a default
     * instance.
     */
    public boolean active;

    public EngineWrapper(AudioEngine engine) {
        this.engine = engine;
        active = true;
    }

    @Override
    public final void start(int status) {}

    @Override
    public final void stop() {
        throw null;
    }

}
