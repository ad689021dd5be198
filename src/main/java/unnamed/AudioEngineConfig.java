/*
 * Mutable holder of an audio engine, asset copier, gain and an enabled flag that starts false.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

public final class AudioEngineConfig {
    public AudioEngine engine;
    public boolean enabled;
    public AssetCopier assetExtractor;
    public float gain;

    public AudioEngineConfig() {
        this.enabled = false;
    }
}
