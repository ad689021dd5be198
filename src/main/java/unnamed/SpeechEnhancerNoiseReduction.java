/*
 * Builds an audio-only noise-reduction configuration chosen by an integer mode. The constructor
 * sets a VolumeSettings params message from the strength. It also builds an EqualizerSettings spec
 * whose bandWidth and AmplifierParams depend on the mode, copying the matching TFLite model into
 * the cache when that mode needs one. After construction only setStrength changes state,
 * rebuilding params and notifying the listener. pushVideoFrame and setMode always throw
 * UnsupportedOperationException.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public final class SpeechEnhancerNoiseReduction implements NoiseReductionController {

    private static final String TAG = SpeechEnhancerNoiseReduction.class.getSimpleName();

    private final int mode;
    private final float strength;
    /**
     * Public, so callers can read the built configuration directly as well as through getSpec.
     */
    public final EqualizerSettings spec;
    private NoiseReductionListener listener;
    private final AssetCopier modelFiles;
    /**
     * Replaced on each setStrength call, never written in place.
     */
    private VolumeSettings params;

    public SpeechEnhancerNoiseReduction(SpeechEnhancerNoiseReductionOptions options) {
        this.mode = options.mode;
        this.modelFiles = options.modelFiles;
        this.strength = options.strength;
        // Initial params hold scale equal to strength, flagged by bit 1 of level. copyOnWrite runs
        // before any write to a possibly shared builder instance, here and throughout.
        ProtoBuilder vParams = VolumeSettings.DEFAULT_INSTANCE.createBuilder();
        if (!vParams.instance.isMutable()) {
            vParams.copyOnWrite();
        }
        ((VolumeSettings) vParams.instance).level |= 1;
        ((VolumeSettings) vParams.instance).scale = strength;
        this.params = (VolumeSettings) vParams.build();

        ProtoBuilder nParams = EqualizerSettings.DEFAULT_INSTANCE.createBuilder();
        // Mode values start at 1; 0 is not a valid mode.
        if (this.mode == 0) {
            // Mode 0 throws before the switch. The switch uses mode - 1, so mode 1 maps to case 0.
            throw new NullPointerException();
        }
        // Stays empty if a model copy fails, and that empty path is still written into the
        // amplifier params.
        String modelFile = "";
        // Mode 1 gives bandWidth 0 with no model, and modes 2 and 4 throw. Mode 3 uses
        // speech_enhancer with processorType 0, mode 5 the spectral processor with processorType 1
        // and frameSize 256, and mode 6 the spectral v2 processor with processorType 2, frameSize
        // 128 and mixRatio 0.3. Any other mode matches no case and leaves spec as the unmodified
        // default.
        switch (this.mode - 1) {
            // No model and no amplifier params; only bandWidth 0 is recorded, with bit 1 of
            // bandCount.
            case 0:
                if (!nParams.instance.isMutable()) {
                    nParams.copyOnWrite();
                }
                ((EqualizerSettings) nParams.instance).bandWidth = 0;
                ((EqualizerSettings) nParams.instance).bandCount |= 1;
                break;
            case 1:
            case 3:
                // Modes 2 and 4 fail at construction with IllegalArgumentException rather than
                // later.
                throw new IllegalArgumentException(
                        "Looking to Listen is incompatible with AudioOnlyNoiseReductionController");
            case 2:
                {
                    try {
                        // A copy failure is logged and swallowed, and construction continues with
                        // the empty model path.
                        modelFile =
                                this.modelFiles.copyAssetToCache("speech_enhancer.tflite")
                                        .getAbsolutePath();
                    } catch (IOException ex) {
                        Log.e(
                                TAG,
                                "Failed to extract noise reduction model files. " + ex.toString());
                    }
                    if (!nParams.instance.isMutable()) {
                        nParams.copyOnWrite();
                    }
                    ((EqualizerSettings) nParams.instance).bandWidth = 2;
                    ((EqualizerSettings) nParams.instance).bandCount |= 1;
                    // Amplifier params use their own builder. The three default helpers run first
                    // in this order, and the mode-specific fields are written after them, so those
                    // writes take precedence over any same field the helpers set.
                    ProtoBuilder aParams = AmplifierParams.DEFAULT_INSTANCE.createBuilder();
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    AmplifierParams.applySampleRateDefaults((AmplifierParams) aParams.instance);
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    AmplifierParams.applyLowLatencyDefaults((AmplifierParams) aParams.instance);
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    AmplifierParams.applyShortFadeDefaults((AmplifierParams) aParams.instance);
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    ProtoMessage messageRef = aParams.instance;
                    AmplifierParams amp = (AmplifierParams) messageRef;
                    // getClass() serves as a null check. modelFile is never null here because it
                    // starts as an empty string.
                    modelFile.getClass();
                    // Each presentFields bit goes with one field: 1 with modelPath, 16 with
                    // processorType, and in later cases 32 with frameSize and 64 with mixRatio.
                    amp.presentFields |= 1;
                    amp.modelPath = modelFile;
                    // The guard tests the captured reference. instance is re-read on the next line
                    // because copyOnWrite may replace it.
                    if (!messageRef.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    amp = (AmplifierParams) aParams.instance;
                    amp.processorType = 0;
                    amp.presentFields |= 16;
                    if (!nParams.instance.isMutable()) {
                        nParams.copyOnWrite();
                    }
                    EqualizerSettings spec = (EqualizerSettings) nParams.instance;
                    // The built params attach to the spec under bit 4 of bandCount, added to bit 1
                    // from bandWidth.
                    AmplifierParams ap = (AmplifierParams) aParams.build();
                    ap.getClass();
                    spec.params = ap;
                    spec.bandCount |= 4;
                    break;
                }
            // Same steps as case 2, except for the spectral model file, processorType 1 and an
            // added frameSize of 256 under bit 32.
            case 4:
                {
                    try {
                        modelFile =
                                this.modelFiles.copyAssetToCache(
                                                "speech_enhancer_spectral_processor.tflite")
                                        .getAbsolutePath();
                    } catch (IOException ex) {
                        Log.e(
                                TAG,
                                "Failed to extract noise reduction model files. " + ex.toString());
                    }
                    if (!nParams.instance.isMutable()) {
                        nParams.copyOnWrite();
                    }
                    ((EqualizerSettings) nParams.instance).bandWidth = 2;
                    ((EqualizerSettings) nParams.instance).bandCount |= 1;
                    ProtoBuilder aParams = AmplifierParams.DEFAULT_INSTANCE.createBuilder();
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    AmplifierParams.applySampleRateDefaults((AmplifierParams) aParams.instance);
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    AmplifierParams.applyLowLatencyDefaults((AmplifierParams) aParams.instance);
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    AmplifierParams.applyShortFadeDefaults((AmplifierParams) aParams.instance);
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    ProtoMessage messageRef2 = aParams.instance;
                    AmplifierParams amp2 = (AmplifierParams) messageRef2;
                    modelFile.getClass();
                    amp2.presentFields |= 1;
                    amp2.modelPath = modelFile;
                    if (!messageRef2.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    amp2 = (AmplifierParams) aParams.instance;
                    amp2.processorType = 1;
                    amp2.presentFields |= 16;
                    if (!aParams.instance.isMutable()) {
                        aParams.copyOnWrite();
                    }
                    amp2 = (AmplifierParams) aParams.instance;
                    amp2.presentFields |= 32;
                    amp2.frameSize = 256;
                    if (!nParams.instance.isMutable()) {
                        nParams.copyOnWrite();
                    }
                    EqualizerSettings spec = (EqualizerSettings) nParams.instance;
                    AmplifierParams ap = (AmplifierParams) aParams.build();
                    ap.getClass();
                    spec.params = ap;
                    spec.bandCount |= 4;
                    break;
                }
            // Mode 6 uses the spectral v2 model with processorType 2, frameSize 128 under bit 32,
            // and mixRatio 0.3 under bit 64.
            case 5:
                try {
                    modelFile =
                            this.modelFiles.copyAssetToCache(
                                            "speech_enhancer_spectral_v2_processor.tflite")
                                    .getAbsolutePath();
                } catch (IOException ex) {
                    Log.e(
                            TAG,
                            "Failed to extract noise reduction model files. " + ex.toString());
                }
                if (!nParams.instance.isMutable()) {
                    nParams.copyOnWrite();
                }
                {
                    EqualizerSettings spec = (EqualizerSettings) nParams.instance;
                    spec.bandWidth = 2;
                    spec.bandCount |= 1;
                }
                ProtoBuilder aParams2 = AmplifierParams.DEFAULT_INSTANCE.createBuilder();
                if (!aParams2.instance.isMutable()) {
                    aParams2.copyOnWrite();
                }
                AmplifierParams.applySampleRateDefaults((AmplifierParams) aParams2.instance);
                if (!aParams2.instance.isMutable()) {
                    aParams2.copyOnWrite();
                }
                AmplifierParams.applyLowLatencyDefaults((AmplifierParams) aParams2.instance);
                if (!aParams2.instance.isMutable()) {
                    aParams2.copyOnWrite();
                }
                AmplifierParams.applyShortFadeDefaults((AmplifierParams) aParams2.instance);
                if (!aParams2.instance.isMutable()) {
                    aParams2.copyOnWrite();
                }
                {
                    AmplifierParams amp = (AmplifierParams) aParams2.instance;
                    modelFile.getClass();
                    amp.presentFields |= 1;
                    amp.modelPath = modelFile;
                }
                if (!aParams2.instance.isMutable()) {
                    aParams2.copyOnWrite();
                }
                {
                    AmplifierParams amp = (AmplifierParams) aParams2.instance;
                    amp.processorType = 2;
                    amp.presentFields |= 16;
                }
                if (!aParams2.instance.isMutable()) {
                    aParams2.copyOnWrite();
                }
                {
                    AmplifierParams amp = (AmplifierParams) aParams2.instance;
                    amp.presentFields |= 32;
                    amp.frameSize = 128;
                }
                if (!aParams2.instance.isMutable()) {
                    aParams2.copyOnWrite();
                }
                {
                    AmplifierParams amp = (AmplifierParams) aParams2.instance;
                    amp.presentFields |= 64;
                    amp.mixRatio = 0.3f;
                }
                if (!nParams.instance.isMutable()) {
                    nParams.copyOnWrite();
                }
                {
                    EqualizerSettings spec = (EqualizerSettings) nParams.instance;
                    AmplifierParams ap = (AmplifierParams) aParams2.build();
                    ap.getClass();
                    spec.params = ap;
                    spec.bandCount |= 4;
                }
                break;
        }
        // Built once, whichever case ran; for modes matching no case this is the unmodified
        // default spec.
        this.spec = (EqualizerSettings) nParams.build();
    }

    @Override
    public final void pushVideoFrame(VideoFrame frame) {
        // This controller processes audio only and never accepts video frames.
        throw new UnsupportedOperationException("Audio-visual noise reduction not supported!");
    }

    @Override
    public final void setStrength(float f) {
        // Copies the current params, sets scale to f with bit 1 of level, builds, then notifies.
        // listener is used without a check, so setListener must be called first.
        ProtoBuilder params =
                (ProtoBuilder) this.params.dynamicMethod(5);
        params.mergeFrom(this.params);
        if (!params.instance.isMutable()) {
            params.copyOnWrite();
        }
        VolumeSettings vS = (VolumeSettings) params.instance;
        VolumeSettings dV = VolumeSettings.DEFAULT_INSTANCE;
        vS.level = 1 | vS.level;
        vS.scale = f;
        this.params = (VolumeSettings) params.build();
        listener.onParamsChanged(this.params);
    }

    @Override
    public final void setMode(int i) {
        // The mode is fixed by the constructor; a different mode needs a new instance.
        throw new UnsupportedOperationException("Audio-visual noise reduction not supported!");
    }

    @Override
    public final VolumeSettings getParams() {
        // Returns the message built by the constructor or by the latest setStrength call.
        return this.params;
    }

    @Override
    public final EqualizerSettings getSpec() {
        // Fixed at construction and never rebuilt.
        return this.spec;
    }

    @Override
    public final void setListener(NoiseReductionListener listener) {
        this.listener = listener;
    }
}
