/*
 * Builds fixed device settings and mutable gain settings from a NoiseReductionConfig. The
 * constructor stores the configured strength as the initial gain, then picks device settings by
 * the one-based mode: mode 1 uses device type 0 with no route, modes 2 and 4 are rejected, and
 * modes 3, 5 and 6 copy a model asset into the cache and attach a route config naming it. Gain
 * changes build a replacement GainSettings and hand it to the registered callback.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

/**
 * Audio-only noise reduction. DeviceSettings are fixed by the mode at construction, while the gain
 * can change through setNoiseReductionGain. Video calls always throw.
 */
public final class NoiseReductionController implements PlayerViewHost {

    private static final String TAG;

    /**
     * One-based mode; 0 throws, and values above 6 match no case, so the switch sets nothing in
     * the device settings.
     */
    private final int mode;
    private final AssetCopier assetExtractor;
    private GainSettings gainSettings;
    /**
     * Initial gain only; setNoiseReductionGain never updates it, so it can differ from
     * getGainSettings.
     */
    private final float strength;
    public final DeviceSettings deviceSettings;
    /**
     * Must be set through addCallback before setNoiseReductionGain, which calls it without a null check.
     */
    private ViewCallback configUpdateCallback;

    /**
     * Mode, asset copier and strength are read once here; later changes to the config's fields
     * have no effect.
     */
    public NoiseReductionController(NoiseReductionConfig config) {
        this.mode = config.mode;
        this.assetExtractor = config.assetExtractor;
        this.strength = config.strength;

        eva gain_builder = GainSettings.DEFAULT_INSTANCE.n();
        if (!gain_builder.b.F()) {
            gain_builder.n();
        }
        GainSettings gain = (GainSettings) gain_builder.b;
        // Bit 1 of bitField accompanies the gain value each time it is written, here and in
        // setNoiseReductionGain.
        gain.bitField |= 1;
        gain.gain = this.strength;
        // The built message is the initial value returned by getGainSettings.
        this.gainSettings = (GainSettings) gain_builder.k();

        eva device_builder = DeviceSettings.DEFAULT_INSTANCE.n();
        // The mode is one-based; zero is not a valid mode.
        if (mode == 0) {
            // throw null raises a NullPointerException, so mode 0 fails before any device settings
            // are built.
            throw null;
        }
        // Cases use mode minus one, so case 0 handles mode 1, case 2 mode 3, case 4 mode 5 and
        // case 5 mode 6.
        switch (mode - 1) {
            case 0:
                if (!device_builder.b.F()) {
                    device_builder.n();
                }
                DeviceSettings deviceSettings_Ann = (DeviceSettings) device_builder.b;
                // Mode 1 sets only the device type; no model is extracted and no route is
                // attached.
                deviceSettings_Ann.deviceType = 0;
                deviceSettings_Ann.bitField |= 1;
                break;

            case 1:
            case 3:
                // Modes 2 and 4 are rejected with IllegalArgumentException.
                throw new IllegalArgumentException("Looking to Listen is incompatible with AudioOnlyNoiseReductionController");

            case 2:
                String sileroModelPath = "";
                try {
                    // Needs a non-null asset copier; on IOException the error is logged, the path
                    // keeps its initial value, and construction still builds the route.
                    sileroModelPath = assetExtractor.copyAssetToCache("speech_enhancer.tflite").getAbsolutePath();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to extract noise reduction model files. ".concat(e.toString()));
                }

                if (!device_builder.b.F()) {
                    device_builder.n();
                }
                DeviceSettings dev_settingsSilero = (DeviceSettings) device_builder.b;
                // Modes 3, 5 and 6 all set device type 2 with bit 1, then build a route config.
                dev_settingsSilero.deviceType = 2;
                dev_settingsSilero.bitField |= 1;

                eva route_builderSilero = ProtoAudioConfig.DEFAULT_INSTANCE.n();
                if (!route_builderSilero.b.F()) {
                    route_builderSilero.n();
                }
                // The same three flag helpers run in this order in each model case, each write
                // preceded by the same check-and-call on the builder.
                ProtoAudioConfig.setCutoffFlag((ProtoAudioConfig) route_builderSilero.b);
                if (!route_builderSilero.b.F()) {
                    route_builderSilero.n();
                }
                ProtoAudioConfig.setSampleRateFlag((ProtoAudioConfig) route_builderSilero.b);
                if (!route_builderSilero.b.F()) {
                    route_builderSilero.n();
                }
                ProtoAudioConfig.setBufferFlag((ProtoAudioConfig) route_builderSilero.b);

                if (!route_builderSilero.b.F()) {
                    route_builderSilero.n();
                }
                ProtoAudioConfig routePathSilero = (ProtoAudioConfig) route_builderSilero.b;
                // getClass() serves as a null check; the path is either the extracted file's
                // absolute path or the initial value.
                sileroModelPath.getClass();
                // In the route config, bit 1 goes with modelPath, 0x10 with modelType, 0x20 with
                // bufferSize and 0x40 with cutoffRatio.
                routePathSilero.bitField |= 1;
                routePathSilero.modelPath = sileroModelPath;

                if (!route_builderSilero.b.F()) {
                    route_builderSilero.n();
                }
                ProtoAudioConfig route_flatbuffers = (ProtoAudioConfig) route_builderSilero.b;
                // Mode 3 uses model type 0 and sets no buffer size or cutoff ratio.
                route_flatbuffers.modelType = 0;
                route_flatbuffers.bitField |= 0x10;

                if (!device_builder.b.F()) {
                    device_builder.n();
                }
                DeviceSettings dev_settings_flat = (DeviceSettings) device_builder.b;
                ProtoAudioConfig audio_config = (ProtoAudioConfig) route_builderSilero.k();
                audio_config.getClass();
                // The route is built from its own builder before being stored, and bit 4 of the
                // device bitField goes with it.
                dev_settings_flat.route = audio_config;
                dev_settings_flat.bitField |= 4;
                break;

            case 4:
                String spectralModelPath = "";
                try {
                    spectralModelPath = assetExtractor.copyAssetToCache("speech_enhancer_spectral_processor.tflite").getAbsolutePath();

                } catch (IOException e) {
                    Log.e(TAG, "Failed to extract noise reduction model files. ".concat(e.toString()));
                }

                if (!device_builder.b.F()) {
                    device_builder.n();
                }
                DeviceSettings deviceSettings_ann_spectral = (DeviceSettings) device_builder.b;
                deviceSettings_ann_spectral.deviceType = 2;
                deviceSettings_ann_spectral.bitField |= 1;

                eva processor_config_builderSpectral = ProtoAudioConfig.DEFAULT_INSTANCE.n();
                if (!processor_config_builderSpectral.b.F()) {
                    processor_config_builderSpectral.n();
                }
                ProtoAudioConfig.setCutoffFlag((ProtoAudioConfig) processor_config_builderSpectral.b);
                if (!processor_config_builderSpectral.b.F()) {
                    processor_config_builderSpectral.n();
                }
                ProtoAudioConfig.setSampleRateFlag((ProtoAudioConfig) processor_config_builderSpectral.b);
                if (!processor_config_builderSpectral.b.F()) {
                    processor_config_builderSpectral.n();
                }
                ProtoAudioConfig.setBufferFlag((ProtoAudioConfig) processor_config_builderSpectral.b);

                if (!processor_config_builderSpectral.b.F()) {
                    processor_config_builderSpectral.n();
                }
                ProtoAudioConfig mlConfigSpectral = (ProtoAudioConfig) processor_config_builderSpectral.b;
                spectralModelPath.getClass();
                mlConfigSpectral.bitField |= 1;
                mlConfigSpectral.modelPath = spectralModelPath;

                if (!processor_config_builderSpectral.b.F()) {
                    processor_config_builderSpectral.n();
                }
                ProtoAudioConfig mlConfigSpectralType = (ProtoAudioConfig) processor_config_builderSpectral.b;
                // Mode 5 differs from mode 3 in its model asset, model type 1 and a buffer size of
                // 256.
                mlConfigSpectralType.modelType = 1;
                mlConfigSpectralType.bitField |= 0x10;

                if (!processor_config_builderSpectral.b.F()) {
                    processor_config_builderSpectral.n();
                }
                ProtoAudioConfig ml_config_payload = (ProtoAudioConfig) processor_config_builderSpectral.b;
                ml_config_payload.bitField |= 0x20;
                ml_config_payload.bufferSize = 256;

                if (!device_builder.b.F()) {
                    device_builder.n();
                }
                DeviceSettings deviceSettings_ann = (DeviceSettings) device_builder.b;
                ProtoAudioConfig audioConfigCategory = (ProtoAudioConfig) processor_config_builderSpectral.k();
                audioConfigCategory.getClass();
                deviceSettings_ann.route = audioConfigCategory;
                deviceSettings_ann.bitField |= 4;
                break;

            case 5:
                String spectralV2Path = "";
                try {
                    // Same extraction rule as mode 3: a failed copy is logged and the path keeps
                    // its initial value.
                    spectralV2Path = assetExtractor.copyAssetToCache("speech_enhancer_spectral_v2_processor.tflite").getAbsolutePath();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to extract noise reduction model files. ".concat(e.toString()));
                }

                if (!device_builder.b.F()) {
                    device_builder.n();
                }
                DeviceSettings deviceSettings_ann_spectral_v2 = (DeviceSettings) device_builder.b;
                deviceSettings_ann_spectral_v2.deviceType = 2;
                deviceSettings_ann_spectral_v2.bitField |= 1;

                eva processor_config_builder_v2 = ProtoAudioConfig.DEFAULT_INSTANCE.n();
                if (!processor_config_builder_v2.b.F()) {
                    processor_config_builder_v2.n();
                }
                ProtoAudioConfig.setCutoffFlag((ProtoAudioConfig) processor_config_builder_v2.b);
                if (!processor_config_builder_v2.b.F()) {
                    processor_config_builder_v2.n();
                }
                ProtoAudioConfig.setSampleRateFlag((ProtoAudioConfig) processor_config_builder_v2.b);
                if (!processor_config_builder_v2.b.F()) {
                    processor_config_builder_v2.n();
                }
                ProtoAudioConfig.setBufferFlag((ProtoAudioConfig) processor_config_builder_v2.b);

                if (!processor_config_builder_v2.b.F()) {
                    processor_config_builder_v2.n();
                }
                ProtoAudioConfig mlConfigV2 = (ProtoAudioConfig) processor_config_builder_v2.b;
                spectralV2Path.getClass();
                mlConfigV2.bitField |= 1;
                mlConfigV2.modelPath = spectralV2Path;

                if (!processor_config_builder_v2.b.F()) {
                    processor_config_builder_v2.n();
                }
                ProtoAudioConfig mlConfigV2Type = (ProtoAudioConfig) processor_config_builder_v2.b;
                // Mode 6 uses model type 2 and a buffer size of 128, and is the only case that
                // sets a cutoff ratio, 0.3.
                mlConfigV2Type.modelType = 2;
                mlConfigV2Type.bitField |= 0x10;

                if (!processor_config_builder_v2.b.F()) {
                    processor_config_builder_v2.n();
                }
                ProtoAudioConfig mlConfigV2Payload = (ProtoAudioConfig) processor_config_builder_v2.b;
                mlConfigV2Payload.bitField |= 0x20;
                mlConfigV2Payload.bufferSize = 128;

                if (!processor_config_builder_v2.b.F()) {
                    processor_config_builder_v2.n();
                }
                ProtoAudioConfig configPayloadV2 = (ProtoAudioConfig) processor_config_builder_v2.b;
                configPayloadV2.bitField |= 0x40;
                configPayloadV2.cutoffRatio = 0.3f;

                if (!device_builder.b.F()) {
                    device_builder.n();
                }
                DeviceSettings deviceSettings2 = (DeviceSettings) device_builder.b;
                ProtoAudioConfig audioConfigV2 = (ProtoAudioConfig) processor_config_builder_v2.k();
                audioConfigV2.getClass();
                deviceSettings2.route = audioConfigV2;
                deviceSettings2.bitField |= 4;

        }

        // Built once; getDeviceSettings always returns this same instance.
        this.deviceSettings = (DeviceSettings) device_builder.k();
    }

    @Override
    public final GainSettings getGainSettings() {
        return this.gainSettings;
    }

    @Override
    public final void provideVideoFrame(VideoFrame videoFrame) {
        throw new UnsupportedOperationException("Audio-visual noise reduction not supported!");
    }

    @Override
    public final void setNoiseReductionGain(float newStrength) {
        // Copy the current settings into a new builder.
        eva builder = (eva) this.gainSettings.a(5, null);
        // The builder now holds the current settings, so only the gain and its bit change in the
        // replacement.
        builder.p(this.gainSettings);

        if (!builder.b.F()) {
            builder.n();
        }
        eva buildWithValue = builder;
        GainSettings gainSettings = (GainSettings) buildWithValue.b;
        gainSettings.bitField |= 1;
        gainSettings.gain = newStrength;
        this.gainSettings = (GainSettings) buildWithValue.k();
        // Runs after the new settings are stored, so getGainSettings already returns them during the
        // callback.
        this.configUpdateCallback.onSettingsChanged(this.gainSettings);
    }

    @Override
    public final void enableVisualEnhancement() {
        throw new UnsupportedOperationException("Audio-visual noise reduction not supported!");
    }

    @Override
    public final DeviceSettings getDeviceSettings() {
        return this.deviceSettings;
    }

    @Override
    public final void addCallback(ViewCallback callback) {
        // Replaces any earlier callback; only the last one registered is notified by
        // setNoiseReductionGain.
        this.configUpdateCallback = callback;
    }

    static {
        TAG = "brk";
    }
}
