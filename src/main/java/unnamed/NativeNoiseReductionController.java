/*
 * Configures noise reduction for the native audio engine. The constructor extracts the bundled
 * streaming model assets into the cache directory, then builds an immutable EqualizerSettings spec
 * and a VolumeSettings params message from the options. setStrength and setMode later rebuild
 * params from its current value and pass the result to the registered listener, so setListener
 * must be called before either of them. Camera frames go straight to the native engine when it has
 * camera frames enabled.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;
import com.google.babelfish.device.avenh.l2l.modelutils.androidmodelextractor.AndroidModelExtractor;

import java.io.File;
import java.io.IOException;

/** Noise reduction controller backed by the native audio engine. */
public final class NativeNoiseReductionController implements NoiseReductionController {

    private static final String TAG = NativeNoiseReductionController.class.getSimpleName();

    private final AudioEngine engine;
    private final float strength;
    private final boolean enabled;
    private final AssetCopier modelFiles;
    private final EqualizerSettings spec;
    private VolumeSettings params;
    private NoiseReductionListener listener;

    /** Creates a controller from the given options. */
    public NativeNoiseReductionController(NativeNoiseReductionOptions options) {
        this.engine = options.engine;
        this.modelFiles = options.modelFiles;
        this.strength = options.strength;
        this.enabled = options.enabled;

        this.params = VolumeSettings.DEFAULT_INSTANCE;
        String modelFile;
        try {
            Context context = modelFiles.context;
            String assetDirName = AndroidModelExtractor.nativeDefaultStreamingModelDirectory();
            Checks.checkArgument(
                    context != null,
                    "You must provide a valid context in order to use the bundled model in an"
                        + " Android app.");
            File cacheDirectory = context.getCacheDir();
            File extractedAssetDirectory = new File(cacheDirectory, assetDirName);
            // Deletes each entry left by an earlier extraction before copying, or creates the
            // directory on first use. The directory path, not a single file, becomes the model
            // path stored in the preset.
            if (extractedAssetDirectory.exists()) {
                for (String file : extractedAssetDirectory.list()) {
                    new File(extractedAssetDirectory, file).delete();
                }
            } else {
                extractedAssetDirectory.mkdir();
            }
            modelFile = extractedAssetDirectory.getAbsolutePath();
            AndroidModelExtractor.copyAssets(
                    context.getAssets(), assetDirName, cacheDirectory);
            FluentLog logNotice;
            logNotice =
                    (FluentLog)
                            ((FluentLog)
                                            AndroidModelExtractor.logger.atInfo())
                            .withInjectedLogSite(
                                    "com/google/babelfish/device/avenh/l2l/modelutils/androidmodelextractor/AndroidModelExtractor",
                                    "extractModelAssets",
                                    73,
                                    "AndroidModelExtractor.java");
            logNotice.log(
                    "Successfully extracted default L2L Streaming model assets to %s.",
                    modelFile);
        } catch (IOException ex) {
            // Extraction failure is logged and not rethrown. An empty path is stored in the preset
            // instead, so construction still completes.
            Log.e(
                    TAG,
                    "Failed to extract noise reduction model files. " + ex.toString());
            modelFile = "";
        }

        ProtoBuilder nParams = EqualizerSettings.DEFAULT_INSTANCE.createBuilder();
        {
            // A builder may hold a shared immutable instance, so copyOnWrite runs before each
            // write. The same guard repeats before every field write below. Here bandWidth 1 is
            // set together with bit 1 of bandCount.
            if (!nParams.instance.isMutable()) {
                nParams.copyOnWrite();
            }
            ((EqualizerSettings) nParams.instance).bandWidth = 1;
            ((EqualizerSettings) nParams.instance).bandCount |= 1;
        }

        ProtoBuilder pS = PresetSettings.DEFAULT_INSTANCE.createBuilder();
        {
            if (!pS.instance.isMutable()) {
                pS.copyOnWrite();
            }
            {
                PresetSettings preset = (PresetSettings) pS.instance;
                // getClass() acts as a null check that throws NullPointerException. Both paths
                // above assign modelFile a non-null value.
                modelFile.getClass();
                // Each field write also sets its own presetId bit: 1 goes with presetName and 4
                // goes with active.
                preset.presetId |= 1;
                preset.presetName = modelFile;
            }
            if (!pS.instance.isMutable()) {
                pS.copyOnWrite();
            }
            {
                PresetSettings preset = (PresetSettings) pS.instance;
                preset.presetId |= 4;
                preset.active = false;
            }
        }

        if (!nParams.instance.isMutable()) {
            nParams.copyOnWrite();
        }
        {
            EqualizerSettings spec = (EqualizerSettings) nParams.instance;
            // The built preset is attached with bit 2 of bandCount, next to bit 1 already set for
            // bandWidth.
            PresetSettings ps = (PresetSettings) pS.build();
            ps.getClass();
            spec.presetSettings = ps;
            spec.bandCount |= 2;
        }

        // When enabled, bandWidth is overwritten from 1 to 4, and params from a speech-enhancer
        // build with mode 5 are attached under bit 4. Otherwise the spec carries only bandWidth 1
        // and the preset.
        if (enabled) {
            if (!nParams.instance.isMutable()) {
                nParams.copyOnWrite();
            }
            ((EqualizerSettings) nParams.instance).bandWidth = 4;
            ((EqualizerSettings) nParams.instance).bandCount |= 1;

            SpeechEnhancerNoiseReductionOptions nO = new SpeechEnhancerNoiseReductionOptions();
            {
                nO.mode = 5;
                nO.modelFiles = this.modelFiles;
                nO.strength = this.strength;
            }

            {
                AmplifierParams ap = nO.build().spec.params;
                // A missing params field falls back to the AmplifierParams default, so spec.params
                // is never assigned null.
                if (ap == null) {
                    ap = AmplifierParams.DEFAULT_INSTANCE;
                }
                if (!nParams.instance.isMutable()) {
                    nParams.copyOnWrite();
                }
                EqualizerSettings spec = (EqualizerSettings) nParams.instance;
                ap.getClass();
                spec.params = ap;
                spec.bandCount = spec.bandCount | 4;
            }
        }

        ProtoMessage previousParams = this.params;
        // dynamicMethod(5) yields a builder, and mergeFrom copies in the current values (still the
        // default here). Only the fields written below change.
        ProtoBuilder params = (ProtoBuilder) previousParams.dynamicMethod(5);
        params.mergeFrom(previousParams);
        if (!params.instance.isMutable()) {
            params.copyOnWrite();
        }
        {
            VolumeSettings vS = (VolumeSettings) params.instance;
            vS.level = 1 | vS.level;
            vS.scale = strength;
        }

        if (!params.instance.isMutable()) {
            params.copyOnWrite();
        }
        {
            VolumeSettings vS = (VolumeSettings) params.instance;
            // Gain settings start from the default: enabled false under bit 2 and gainStep 20.0
            // under bit 4 of minGain. maxGain is left for setMode.
            ProtoBuilder gainSettings =
                    GainSettings.DEFAULT_INSTANCE.createBuilder();
            if (!gainSettings.instance.isMutable()) {
                gainSettings.copyOnWrite();
            }
            ((GainSettings) gainSettings.instance).minGain |= 2;
            ((GainSettings) gainSettings.instance).enabled = false;
            if (!gainSettings.instance.isMutable()) {
                gainSettings.copyOnWrite();
            }
            ((GainSettings) gainSettings.instance).minGain |= 4;
            ((GainSettings) gainSettings.instance).gainStep = 20.0f;
            GainSettings gS = (GainSettings) gainSettings.build();
            gS.getClass();
            vS.gainSettings = gS;
            vS.level |= 2;
        }
        // Both messages are built only after every write, so the fields hold finished snapshots.
        this.params = (VolumeSettings) params.build();
        this.spec = (EqualizerSettings) nParams.build();
    }

    @Override
    public void pushVideoFrame(VideoFrame frame) {
        // Frames are ignored when camera frames are off. A non-direct buffer is only logged and
        // still passed to the native call.
        if (engine.cameraFramesEnabled) {
            if (!frame.buffer.isDirect()) {
                Log.e(
                        "AudioEngine",
                        "Provided a video frame with a non-direct byte buffer!");
            }
            engine.nativeProvideCameraFrame(engine.nativeHandle, frame.buffer, frame.width, frame.height);
        }
    }

    @Override
    public void setStrength(float f) {
        // Copies the current params, replaces scale with f under bit 1 of level and keeps
        // gainSettings unchanged. The listener is used without a null check, so it must already be
        // set.
        ProtoBuilder params = (ProtoBuilder) this.params.dynamicMethod(5);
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
    public void setMode(int mode) {
        ProtoMessage previousParams = this.params;
        ProtoBuilder params = (ProtoBuilder) previousParams.dynamicMethod(5);
        params.mergeFrom(previousParams);

        // Merging from the existing gain settings keeps enabled and gainStep from the constructor,
        // so only maxGain changes.
        ProtoMessage previousGain = this.params.gainSettings;
        if (previousGain == null) {
            previousGain = GainSettings.DEFAULT_INSTANCE;
        }

        {
            ProtoBuilder gainSettings = (ProtoBuilder) previousGain.dynamicMethod(5);
            gainSettings.mergeFrom(previousGain);
            if (!gainSettings.instance.isMutable()) {
                gainSettings.copyOnWrite();
            }
            // Mode values start at 1; 0 is not a valid mode.
            if (mode == 0) {
                // Mode 0 is rejected before any write. Any other mode is stored as maxGain = mode
                // - 1 under bit 1 of minGain, so mode 3 gives maxGain 2.
                throw new NullPointerException();
            }
            ((GainSettings) gainSettings.instance).maxGain = mode - 1;
            ((GainSettings) gainSettings.instance).minGain |= 1;

            if (!params.instance.isMutable()) {
                params.copyOnWrite();
            }
            {
                // The rebuilt gain replaces the old one under bit 2 of level. The scale set by
                // setStrength survives through the merged copy.
                VolumeSettings vS = (VolumeSettings) params.instance;
                GainSettings gS = (GainSettings) gainSettings.build();
                gS.getClass();
                vS.gainSettings = gS;
                vS.level |= 2;
            }
        }

        this.params = (VolumeSettings) params.build();
        listener.onParamsChanged(this.params);
    }

    @Override
    public VolumeSettings getParams() {
        // Returns the latest built message; setStrength and setMode swap this reference rather
        // than change the message.
        return params;
    }

    @Override
    public EqualizerSettings getSpec() {
        return spec;
    }

    @Override
    public void setListener(NoiseReductionListener listener) {
        this.listener = listener;
    }
}
