package unnamed;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

/** Defines the options used to initialize a {@link NativeNoiseReductionController} */
public final class NativeNoiseReductionOptions {

    public AudioEngine engine;
    public AssetCopier modelFiles;
    public float strength;
    /**
     * When true, the controller adds the mode 5 speech enhancer parameters to its spec.
     */
    public boolean enabled = false;
}
