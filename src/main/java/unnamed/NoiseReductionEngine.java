/*
 * Implements PlayerViewHost by building a fixed device configuration once at construction, keeping
 * a replaceable gain settings message, and forwarding camera frames to the native audio engine.
 * The constructor first extracts the bundled streaming model into a cleared cache subdirectory and
 * records that path in the device preset. When the default model is enabled, it also switches the
 * device type and copies the route from a NoiseReductionController. Gain settings start from the
 * configured gain with a disabled boost. setNoiseReductionGain swaps in a rebuilt copy and reports
 * it to the single listener registered through addCallback.
 */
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

  private ViewCallback listener;
  private final AudioEngine audioEngine;
  private static final String TAG = "brm";
  /**
   * Supplies the Android context for model extraction, and the same object is handed to the
   * NoiseReductionController built when the default model is enabled.
   */
  private final AssetCopier config;
  /**
   * Replaced wholesale on each gain change rather than mutated; it holds the default instance only
   * until the constructor builds the real value.
   */
  private GainSettings settings;
  private final float strength;
  private final boolean useDefaultModel;
  private final DeviceSettings outputConfig;

  public NoiseReductionEngine(AudioEngineConfig config) {
    audioEngine = config.engine;
    this.config = config.assetExtractor;
    strength = config.gain;
    useDefaultModel = config.enabled;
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
      tmpPath = cacheLocation.getAbsolutePath();
      AndroidModelExtractor.extractAssets(c.getAssets(), modelDirectory, cacheDir);
      AndroidModelExtractor.logger.atInfo()
                  .withInjectedLogSite(
                      "com/google/babelfish/device/avenh/l2l/modelutils/androidmodelextractor/AndroidModelExtractor",
                      "extractModelAssets",
                      88,
                      "AndroidModelExtractor.java")
          .log("Successfully extracted default L2L Streaming model assets to %s.", tmpPath);
    } catch (IOException e) {
      Log.e(
          TAG,
          "Failed to extract noise reduction model files. " + e.toString());
      // Construction continues after a failed extraction: the error is only logged, and the preset
      // below gets an empty path instead of the model location.
      tmpPath = "";
    }

    // Each field assignment below is paired with setting that field's bit in bitField: 1 for
    // deviceType, 2 for device, 4 for route.
    eva b = DeviceSettings.DEFAULT_INSTANCE.n();
    if (!b.b.F()) {
      b.n();
    }
    DeviceSettings deviceConfig = (DeviceSettings) b.b;
    // Type 1 is the baseline, and the default-model branch later overwrites it with 4.
    deviceConfig.deviceType = 1;
    deviceConfig.bitField |= 1;
    // The preset carries the model directory path as its title and is marked inactive before being
    // stored as the device entry.
    eva presetBuilder = PresetEntry.DEFAULT_INSTANCE.n();
    if (!presetBuilder.b.F()) {
      presetBuilder.n();
    }
    PresetEntry preset = (PresetEntry) presetBuilder.b;
    preset.bitField |= 1;
    preset.title = tmpPath;
    if (!presetBuilder.b.F()) {
      presetBuilder.n();
    }
    preset = (PresetEntry) presetBuilder.b;
    preset.bitField |= 4;
    preset.active = false;
    if (!b.b.F()) {
      b.n();
    }
    deviceConfig = (DeviceSettings) b.b;
    deviceConfig.device = (PresetEntry) presetBuilder.k();
    deviceConfig.bitField |= 2;
    // With the default model, the route comes from a NoiseReductionController configured with mode
    // 5, the same asset source and this engine's strength.
    if (useDefaultModel) {
      if (!b.b.F()) {
        b.n();
      }
      deviceConfig = (DeviceSettings) b.b;
      deviceConfig.deviceType = 4;
      deviceConfig.bitField |= 1;
      NoiseReductionConfig nrConfig = new NoiseReductionConfig();
      nrConfig.mode = 5;
      nrConfig.assetExtractor = config.assetExtractor;
      nrConfig.strength = strength;
      NoiseReductionController n = new NoiseReductionController(nrConfig);
      ProtoAudioConfig route = n.deviceSettings.route;
      // A controller without a route still yields a route field, set to the default instance, so
      // bit 4 is always marked in this branch.
      if (route == null) {
        route = ProtoAudioConfig.DEFAULT_INSTANCE;
      }
      if (!b.b.F()) {
        b.n();
      }
      deviceConfig = (DeviceSettings) b.b;
      deviceConfig.route = route;
      deviceConfig.bitField |= 4;
    }

    // Message method 5 creates a new builder for the message type.
    evf current = settings;
    eva settingsBuilder = (eva) current.a(5, null);
    settingsBuilder.p(current);
    // The starting gain equals the configured strength; for example, a config gain of 0.5 makes
    // getGainSettings report 0.5 until setNoiseReductionGain is called.
    final float s = strength;
    if (!settingsBuilder.b.F()) {
      settingsBuilder.n();
    }
    GainSettings gainSettings = (GainSettings) settingsBuilder.b;
    gainSettings.bitField = 1 | gainSettings.bitField;
    gainSettings.gain = s;
    // The boost starts disabled with strength 20.0, and bits 2 and 4 mark those two fields as set.
    eva boostBuilder = VolumeBoost.DEFAULT_INSTANCE.n();
    if (!boostBuilder.b.F()) {
      boostBuilder.n();
    }
    VolumeBoost boost = (VolumeBoost) boostBuilder.b;
    boost.bitField |= 2;
    boost.enabled = false;
    if (!boostBuilder.b.F()) {
      boostBuilder.n();
    }
    boost = (VolumeBoost) boostBuilder.b;
    boost.bitField |= 4;
    boost.strength = 20.0F;
    if (!settingsBuilder.b.F()) {
      settingsBuilder.n();
    }
    gainSettings = (GainSettings) settingsBuilder.b;
    gainSettings.boost = (VolumeBoost) boostBuilder.k();
    gainSettings.bitField |= 2;
    // Settings and outputConfig are immutable messages; setNoiseReductionGain replaces settings with a new one,
    // and outputConfig never changes after this.
    settings = (GainSettings) settingsBuilder.k();
    outputConfig = (DeviceSettings) b.k();
  }

  @Override
  public GainSettings getGainSettings() {
    return settings;
  }

  @Override
  public DeviceSettings getDeviceSettings() {
    return outputConfig;
  }

  @Override
  public void provideVideoFrame(VideoFrame frame) {
    // Frames that arrive before the engine has started are dropped without any log.
    if (audioEngine.started) {
      ByteBuffer buffer = frame.imageBuffer;
      // A non-direct buffer is only logged and is still passed to the native call.
      if (!buffer.isDirect()) {
        Log.e("AudioEngine", "Provided a video frame with a non-direct byte buffer!");
      }
      audioEngine.nativeProvideCameraFrame(
          audioEngine.nativeHandle, buffer, frame.widthPixels, frame.heightPixels);
    }
  }

  @Override
  public void setNoiseReductionGain(float gain) {
    // Rebuilds from a copy of the current settings, so the boost and other fields carry over and
    // only the gain changes.
    evf current = settings;
    eva builder = (eva) current.a(5, null);
    builder.p(current);
    if (!builder.b.F()) {
      builder.n();
    }
    GainSettings gainSettings = (GainSettings) builder.b;
    gainSettings.bitField |= 1;
    gainSettings.gain = gain;
    settings = (GainSettings) builder.k();
    // addCallback must be called first; nothing here checks for a null listener.
    listener.onSettingsChanged(settings);
  }

  @Override
  public void enableVisualEnhancement() {
    evf current = settings;
    ((eva) current.a(5, null)).p(current);
    evf boost = settings.boost;
    if (boost == null) {
      boost = VolumeBoost.DEFAULT_INSTANCE;
    }
    eva boostBuilder = (eva) boost.a(5, null);
    boostBuilder.p(boost);
    if (!boostBuilder.b.F()) {
      boostBuilder.n();
    }
    VolumeBoost boostValue = (VolumeBoost) boostBuilder.b;
    // Always fails with a NullPointerException.
    throw null;
  }

  @Override
  public void addCallback(ViewCallback cb) {
    // Only one listener is kept, so a later call replaces the earlier one.
    listener = cb;
  }
}
