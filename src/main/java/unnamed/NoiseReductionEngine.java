package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;
import com.google.babelfish.device.avenh.l2l.modelutils.androidmodelextractor.AndroidModelExtractor;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Builds the noise reduction output configuration and tracks the current settings. */
public final class NoiseReductionEngine implements PlayerViewHost {

  private Callback2 listener;
  private final AudioEngine audioEngine;
  private static final String TAG = "brm";
  private final AssetCopier config;
  private GainSettings settings;
  private final float strength;
  private final boolean useDefaultModel;
  private final DeviceSettings outputConfig;

  /**
   * Reads the engine, asset extractor, gain and model flag from the config, then builds the fixed
   * output configuration and the initial gain settings.
   */
  public NoiseReductionEngine(AudioEngineConfig config) {
    audioEngine = config.engine;
    this.config = config.assetExtractor;
    strength = config.gain;
    useDefaultModel = config.useDefaultModel;
    settings = GainSettings.DEFAULT_INSTANCE;

    String tmpPath;

    // Extract the bundled streaming model into the cache directory.
    try {
      Context c = this.config.context;
      String modelDirectory = AndroidModelExtractor.nativeDefaultStreamingModelDirectory();
      boolean hasContext = c != null;
      File cacheDir = c.getCacheDir();
      Checks.checkArgument(
          hasContext,
          "You must provide a valid context in order to use the bundled model in an Android app.");
      File cacheLocation = new File(cacheDir, modelDirectory);
      if (cacheLocation.exists()) {
        // Clear out files left from an earlier extraction.
        for (String name : cacheLocation.list()) {
          new File(cacheLocation, name).delete();
        }
      } else {
        cacheLocation.mkdir();
      }
      // The path is taken before extraction, so it is already set if extraction succeeds.
      tmpPath = cacheLocation.getAbsolutePath();
      AndroidModelExtractor.extractAssets(c.getAssets(), modelDirectory, cacheDir);
      ((LogBuilder)
              ((LogBuilder) AndroidModelExtractor.logger.atInfo())
                  .withLogSite(
                      "com/google/babelfish/device/avenh/l2l/modelutils/androidmodelextractor/AndroidModelExtractor",
                      "extractModelAssets",
                      88,
                      "AndroidModelExtractor.java"))
          .log("Successfully extracted default L2L Streaming model assets to %s.", tmpPath);
    } catch (IOException e) {
      Log.e(
          TAG,
          "Failed to extract noise reduction model files. " + e.toString());
      // Extraction failure does not stop construction; the preset title below gets this value
      // instead of the cache path.
      tmpPath = "";
    }

    ProtoBuilder b = DeviceSettings.DEFAULT_INSTANCE.createBuilder();
    // The builder's instance may be immutable, so copy it before writing fields. Re-read the
    // instance after every copyOnWrite, because the copy replaces it.
    if (!b.instance.isMutable()) {
      b.copyOnWrite();
    }
    DeviceSettings deviceConfig = (DeviceSettings) b.instance;
    deviceConfig.deviceType = 1;
    // Each field write also sets its presence bit, here bit 1 for deviceType. The preset uses bit
    // 1 for title and 4 for active, and the device uses 2 for device and 4 for route.
    deviceConfig.bitField0 |= 1;
    ProtoBuilder presetBuilder = PresetEntry.DEFAULT_INSTANCE.createBuilder();
    if (!presetBuilder.instance.isMutable()) {
      presetBuilder.copyOnWrite();
    }
    PresetEntry preset = (PresetEntry) presetBuilder.instance;
    preset.bitField0 |= 1;
    preset.title = tmpPath;
    if (!presetBuilder.instance.isMutable()) {
      presetBuilder.copyOnWrite();
    }
    preset = (PresetEntry) presetBuilder.instance;
    preset.bitField0 |= 4;
    preset.active = false;
    if (!b.instance.isMutable()) {
      b.copyOnWrite();
    }
    deviceConfig = (DeviceSettings) b.instance;
    deviceConfig.device = (PresetEntry) presetBuilder.build();
    deviceConfig.bitField0 |= 2;
    // With the default model, deviceType 1 is overwritten with 4, and the route comes from a
    // NoiseReductionController built with the same extractor and strength.
    if (useDefaultModel) {
      if (!b.instance.isMutable()) {
        b.copyOnWrite();
      }
      deviceConfig = (DeviceSettings) b.instance;
      deviceConfig.deviceType = 4;
      deviceConfig.bitField0 |= 1;
      NoiseReductionConfig nrConfig = new NoiseReductionConfig();
      nrConfig.mode = 5;
      nrConfig.assetExtractor = config.assetExtractor;
      nrConfig.strength = strength;
      NoiseReductionController n = new NoiseReductionController(nrConfig);
      ProtoAudioConfig route = n.proto.route;
      // A controller without a route still yields a non-null route.
      if (route == null) {
        route = ProtoAudioConfig.DEFAULT_INSTANCE;
      }
      if (!b.instance.isMutable()) {
        b.copyOnWrite();
      }
      deviceConfig = (DeviceSettings) b.instance;
      deviceConfig.route = route;
      deviceConfig.bitField0 |= 4;
    }

    // Message method 5 creates a new builder for the message type.
    ProtoMessage current = settings;
    ProtoBuilder settingsBuilder = (ProtoBuilder) current.dynamicMethod(5, null);
    // Copies the current settings into the new builder, so fields not set below are kept.
    settingsBuilder.mergeFrom(current);
    final float s = strength;
    if (!settingsBuilder.instance.isMutable()) {
      settingsBuilder.copyOnWrite();
    }
    GainSettings gainSettings = (GainSettings) settingsBuilder.instance;
    gainSettings.bitField0 = 1 | gainSettings.bitField0;
    gainSettings.gain = s;
    ProtoBuilder boostBuilder = VolumeBoost.DEFAULT_INSTANCE.createBuilder();
    if (!boostBuilder.instance.isMutable()) {
      boostBuilder.copyOnWrite();
    }
    VolumeBoost boost = (VolumeBoost) boostBuilder.instance;
    boost.bitField0 |= 2;
    boost.enabled = false;
    if (!boostBuilder.instance.isMutable()) {
      boostBuilder.copyOnWrite();
    }
    boost = (VolumeBoost) boostBuilder.instance;
    boost.bitField0 |= 4;
    // The boost is always built disabled with strength 20.0, whatever the config says.
    boost.strength = 20.0F;
    if (!settingsBuilder.instance.isMutable()) {
      settingsBuilder.copyOnWrite();
    }
    gainSettings = (GainSettings) settingsBuilder.instance;
    gainSettings.boost = (VolumeBoost) boostBuilder.build();
    gainSettings.bitField0 |= 2;
    // Settings and outputConfig are immutable messages; setGain replaces settings with a new one,
    // and outputConfig never changes after this.
    settings = (GainSettings) settingsBuilder.build();
    outputConfig = (DeviceSettings) b.build();
  }

  @Override
  public GainSettings getSettings() {
    return settings;
  }

  @Override
  public DeviceSettings getOutputConfig() {
    return outputConfig;
  }

  @Override
  public void provideVideoFrame(VideoFrame frame) {
    // Frames that arrive before the native engine is initialized are dropped.
    if (audioEngine.initialized) {
      ByteBuffer buffer = frame.imageBuffer;
      if (!buffer.isDirect()) {
        Log.e("AudioEngine", "Provided a video frame with a non-direct byte buffer!");
      }
      audioEngine.nativeProvideCameraFrame(
          audioEngine.nativeHandle, buffer, frame.widthPixels, frame.heightPixels);
    }
  }

  @Override
  public void setGain(float gain) {
    // Rebuilds settings from a copy so earlier readers keep the old message.
    ProtoMessage current = settings;
    ProtoBuilder builder = (ProtoBuilder) current.dynamicMethod(5, null);
    builder.mergeFrom(current);
    if (!builder.instance.isMutable()) {
      builder.copyOnWrite();
    }
    GainSettings gainSettings = (GainSettings) builder.instance;
    gainSettings.bitField0 |= 1;
    gainSettings.gain = gain;
    settings = (GainSettings) builder.build();
    // setListener must be called first; nothing here checks for a null listener.
    listener.onSettingsChanged(settings);
  }

  @Override
  public void reset() {
    ProtoMessage current = settings;
    ((ProtoBuilder) current.dynamicMethod(5, null)).mergeFrom(current);
    ProtoMessage boost = settings.boost;
    if (boost == null) {
      boost = VolumeBoost.DEFAULT_INSTANCE;
    }
    ProtoBuilder boostBuilder = (ProtoBuilder) boost.dynamicMethod(5, null);
    boostBuilder.mergeFrom(boost);
    if (!boostBuilder.instance.isMutable()) {
      boostBuilder.copyOnWrite();
    }
    VolumeBoost boostValue = (VolumeBoost) boostBuilder.instance;
    // Always fails with a NullPointerException.
    throw null;
  }

  @Override
  public void setListener(Callback2 cb) {
    listener = cb;
  }
}
