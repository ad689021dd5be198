/*
 * Drives an amplification audio engine from two immutable protobuf-style messages. config holds
 * devices, stream and processing modes and the state-file path; state holds settings and the
 * playback request. Each change builds a new message from a copy-and-modify builder. Settings and
 * playback changes reach the engine through engine.reconfigure(state). Device, stream-mode and
 * processor changes rewrite config, and a running engine is stopped and restarted so that
 * start(config) sees them. startVisualizer and stopVisualizer wrap engine start and stop with
 * audio focus, communication-device routing and an optional volume receiver.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;

import java.util.Objects;
import java.util.stream.Collectors;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AudioControllerImpl implements AudioController, DeviceStateCallback, AudioEventListener {
   private static final String TAG = "bdw";
   private final Context context;
   private final AudioDeviceRouter deviceManager;
   public final AudioEngine engine;
   private final EngineHolder engineHolder;
   private final SessionController sessionController;
   /**
    * Listeners are held as weak references, so the controller does not keep them alive; every
    * notifier here checks get() for null before calling.
    */
   private WeakReference sessionListener = new WeakReference((Object)null);
   private WeakReference secondaryListener = new WeakReference((Object)null);
   public WeakReference uiListener = new WeakReference((Object)null);
   /**
    * Both OwnerRefs wrap this controller. The engine only receives a weak reference to
    * engineListener, so this strong field is what keeps it reachable while the controller lives.
    */
   private final OwnerRef engineListener = new OwnerRef(this);
   private final OwnerRef processorListener = new OwnerRef(this);
   /**
    * Holds 2 or 3, and setListener writes it into config minus one. It is never 0, because only
    * nonzero values are ever assigned.
    */
   private int streamMode = 2;
   /**
    * Last source passed to updateAudioSource; setMicrophoneConfig compares against it to skip
    * redundant restarts.
    */
   private AudioSource audioSource;
   private AudioProcessor processor;
   private AudioFocusHandler feedbackHandler;
   /**
    * config and state are immutable snapshots. Every change builds a new message and reassigns the
    * field, so code holding an old reference still sees old values.
    */
   EngineConfig config;
   public EngineState state;
   /**
    * Non-null only from a routed startVisualizer with Bluetooth connected until the next
    * stopVisualizer, which unregisters it and clears the field.
    */
   VolumeChangeReceiver volumeReceiver;

   /**
    * The order matters here. First the default config is built, then dependencies are wired and
    * the platform audio manager is set up. Next the focus handler is created. Last, state and a
    * second config pass are derived from the processor, so this.processor must be assigned before
    * its settings and state are read.
    */
   public AudioControllerImpl(ControllerDependencies dependencies) {
      this.audioSource = AudioSource.DEFAULT_PHONE;
      ProtoBuilder configBuilder = EngineConfig.DEFAULT_INSTANCE.newBuilder();
      ProtoBuilder deviceBuilder = DeviceConfig.DEFAULT_INSTANCE.newBuilder();
      // Every field write on a builder instance follows this mutability check; keep the pattern
      // when adding fields, and set the matching fieldBits bit next to the value.
      if (!deviceBuilder.instance.isMutable()) {
         deviceBuilder.copyOnWrite();
      }

      DeviceConfig deviceConfig = (DeviceConfig)deviceBuilder.instance;
      // Bit 16 is the presence bit paired with enabled; bit 8 further down pairs with
      // unlistedDevice.
      deviceConfig.fieldBits |= 16;
      deviceConfig.enabled = true;
      // Robolectric builds and the listed Google devices count as listed.
      boolean unlistedDevice = true;
      if ("robolectric".equals(Build.FINGERPRINT)) {
         unlistedDevice = false;
      } else if (Build.MANUFACTURER.equals("Google")) {
         // Only the first 14 entries of DeviceModels.MODELS are read, so the array must hold at
         // least 14. A match is a substring test, so a model string found anywhere in Build.DEVICE
         // counts.
         String[] models = DeviceModels.MODELS;
         for (int index = 0; index < 14; index++) {
            if (Build.DEVICE.contains(models[index])) {
               unlistedDevice = false;
               break;
            }
         }
      }

      if (!deviceBuilder.instance.isMutable()) {
         deviceBuilder.copyOnWrite();
      }

      deviceConfig = (DeviceConfig)deviceBuilder.instance;
      deviceConfig.fieldBits |= 8;
      deviceConfig.unlistedDevice = unlistedDevice;
      if (!configBuilder.instance.isMutable()) {
         configBuilder.copyOnWrite();
      }

      EngineConfig engineConfig = (EngineConfig)configBuilder.instance;
      DeviceConfig builtDeviceConfig = (DeviceConfig)deviceBuilder.build();
      // getClass() acts as a null check: a null message throws NullPointerException before it is
      // stored.
      builtDeviceConfig.getClass();
      engineConfig.deviceConfig = builtDeviceConfig;
      engineConfig.fieldBits |= 1;
      // The processing config starts with streamMode 2 (bit 4) and processingMode 1 (bit 16), and
      // is attached to the engine config under bit 2.
      ProtoBuilder processingBuilder = ProcessingConfig.DEFAULT_INSTANCE.newBuilder();
      if (!processingBuilder.instance.isMutable()) {
         processingBuilder.copyOnWrite();
      }

      ProtoMessage processingInstance = processingBuilder.instance;
      ProcessingConfig processingConfig = (ProcessingConfig)processingInstance;
      processingConfig.streamMode = 2;
      processingConfig.fieldBits |= 4;
      if (!processingInstance.isMutable()) {
         processingBuilder.copyOnWrite();
      }

      processingConfig = (ProcessingConfig)processingBuilder.instance;
      processingConfig.processingMode = 1;
      processingConfig.fieldBits |= 16;
      if (!configBuilder.instance.isMutable()) {
         configBuilder.copyOnWrite();
      }

      engineConfig = (EngineConfig)configBuilder.instance;
      ProcessingConfig builtProcessingConfig = (ProcessingConfig)processingBuilder.build();
      builtProcessingConfig.getClass();
      engineConfig.processingConfig = builtProcessingConfig;
      engineConfig.fieldBits |= 2;
      this.config = (EngineConfig)configBuilder.build();
      this.state = EngineState.DEFAULT_INSTANCE;
      this.engine = dependencies.engine;
      this.deviceManager = dependencies.deviceManager;
      this.context = dependencies.context;
      this.sessionController = dependencies.sessionController;
      this.processor = dependencies.processor;
      this.engineHolder = dependencies.engineHolder;
      this.feedbackHandler = null;
      // The processor and engine receive the OwnerRef wrappers rather than this, so their
      // callbacks go through those objects.
      this.processor.setListener(this.processorListener);
      this.engine.listenerRef = new WeakReference(this.engineListener);
      // The registered ControllerSettingsListener writes sessionEnabled and soundSettings into
      // state and reconfigures the engine.
      this.sessionController.addListener(new ControllerSettingsListener(new OwnerRef(this, (short[])null)), true);
      // Platform noise suppression is switched off here, while the engine's own noiseReduction
      // setting in state starts as true.
      this.deviceManager.audioManager.setParameters("noise_suppression=off;");
      // Any active Bluetooth SCO link is stopped and SCO is switched off, so construction ends
      // without one.
      if (this.deviceManager.isBluetoothScoActive()) {
         this.deviceManager.audioManager.stopBluetoothSco();
         this.deviceManager.audioManager.setBluetoothScoOn(false);
      }

      // feedbackHandler was just set to null, so the handler is always built here, with this
      // controller as both owner and listener.
      if (this.feedbackHandler == null) {
         AudioFocusHandlerBuilder handlerBuilder = new AudioFocusHandlerBuilder((byte[])null);
         handlerBuilder.owner = this;
         handlerBuilder.deviceRouter = this.deviceManager;
         handlerBuilder.listener = this;
         this.feedbackHandler = handlerBuilder.build();
      }

      // Builds the initial state: default sound settings from SessionController, noiseReduction
      // true, and the processor's settings, each with its presence bit. The builder is merged from
      // the current state, so fields not written keep their values.
      ProtoMessage currentState = this.state;
      ProtoBuilder stateBuilder = (ProtoBuilder)currentState.dynamicMethod(5);
      stateBuilder.mergeFrom(currentState);
      ProtoMessage currentSettings = this.state.settings;
      if (currentSettings == null) {
         currentSettings = AmplifierSettings.DEFAULT_INSTANCE;
      }

      ProtoBuilder settingsBuilder = (ProtoBuilder)currentSettings.dynamicMethod(5);
      settingsBuilder.mergeFrom(currentSettings);
      SoundSettings defaultSoundSettings = SessionController.defaultSettings();
      if (!settingsBuilder.instance.isMutable()) {
         settingsBuilder.copyOnWrite();
      }

      ProtoMessage settingsInstance = settingsBuilder.instance;
      AmplifierSettings settings = (AmplifierSettings)settingsInstance;
      defaultSoundSettings.getClass();
      settings.soundSettings = defaultSoundSettings;
      settings.fieldBits |= 8;
      if (!settingsInstance.isMutable()) {
         settingsBuilder.copyOnWrite();
      }

      settings = (AmplifierSettings)settingsBuilder.instance;
      settings.fieldBits |= 1;
      settings.noiseReduction = true;
      // Processor settings are captured once at construction; a processor created later by
      // setListener does not update this copy in state.
      ProcessorSettings processorSettings = this.processor.getSettings();
      if (!settingsBuilder.instance.isMutable()) {
         settingsBuilder.copyOnWrite();
      }

      settings = (AmplifierSettings)settingsBuilder.instance;
      processorSettings.getClass();
      settings.processorSettings = processorSettings;
      settings.fieldBits |= 16;
      if (!stateBuilder.instance.isMutable()) {
         stateBuilder.copyOnWrite();
      }

      EngineState engineState = (EngineState)stateBuilder.instance;
      AmplifierSettings builtSettings = (AmplifierSettings)settingsBuilder.build();
      builtSettings.getClass();
      engineState.settings = builtSettings;
      engineState.fieldBits |= 1;
      this.state = (EngineState)stateBuilder.build();
      // Second config pass: copies the new state settings and the processor's state into
      // processingConfig, so the first engine start sees the same settings as state.
      ProtoMessage currentConfig = this.config;
      ProtoBuilder configUpdate = (ProtoBuilder)currentConfig.dynamicMethod(5);
      configUpdate.mergeFrom(currentConfig);
      ProtoMessage currentProcessing = this.config.processingConfig;
      if (currentProcessing == null) {
         currentProcessing = ProcessingConfig.DEFAULT_INSTANCE;
      }

      ProtoBuilder processingUpdate = (ProtoBuilder)currentProcessing.dynamicMethod(5);
      processingUpdate.mergeFrom(currentProcessing);
      AmplifierSettings stateSettings = this.state.settings;
      if (stateSettings == null) {
         stateSettings = AmplifierSettings.DEFAULT_INSTANCE;
      }

      if (!processingUpdate.instance.isMutable()) {
         processingUpdate.copyOnWrite();
      }

      processingConfig = (ProcessingConfig)processingUpdate.instance;
      stateSettings.getClass();
      processingConfig.settings = stateSettings;
      processingConfig.fieldBits |= 1;
      // processorState is captured here and again in setListener; updateAudioSource keeps whatever
      // processorState config already holds.
      ProcessorState processorState = this.processor.getState();
      if (!processingUpdate.instance.isMutable()) {
         processingUpdate.copyOnWrite();
      }

      processingConfig = (ProcessingConfig)processingUpdate.instance;
      processorState.getClass();
      processingConfig.processorState = processorState;
      processingConfig.fieldBits |= 2;
      if (!configUpdate.instance.isMutable()) {
         configUpdate.copyOnWrite();
      }

      engineConfig = (EngineConfig)configUpdate.instance;
      builtProcessingConfig = (ProcessingConfig)processingUpdate.build();
      builtProcessingConfig.getClass();
      engineConfig.processingConfig = builtProcessingConfig;
      engineConfig.fieldBits = 2 | engineConfig.fieldBits;
      this.config = (EngineConfig)configUpdate.build();

      // The state file sits in the app's "audio" directory and is created empty if it is missing;
      // its absolute path goes into config under bit 4. An IOException is only logged, leaving
      // stateFilePath unset, so construction does not fail here.
      try {
         File stateFile = new File(new ContextWrapper(this.context).getDir("audio", 0), "audio_processor_state");
         if (!stateFile.exists()) {
            stateFile.createNewFile();
         }

         ProtoMessage configWithPath = this.config;
         ProtoBuilder pathBuilder = (ProtoBuilder)configWithPath.dynamicMethod(5);
         pathBuilder.mergeFrom(configWithPath);
         String absolutePath = stateFile.getAbsolutePath();
         if (!pathBuilder.instance.isMutable()) {
            pathBuilder.copyOnWrite();
         }

         EngineConfig pathConfig = (EngineConfig)pathBuilder.instance;
         absolutePath.getClass();
         pathConfig.fieldBits |= 4;
         pathConfig.stateFilePath = absolutePath;
         this.config = (EngineConfig)pathBuilder.build();
      } catch (IOException exception) {
         StringBuilder message = new StringBuilder();
         message.append("Ignoring failure to setup file, ");
         message.append(exception.toString());
         LogUtils.logWarning(TAG, message.toString());
      }

   }

   /**
    * Handles the status returned by engine.start. 0 does nothing; 1 tells the UI it stopped and
    * opens FailedMicRequestDialogActivity; 2 or 3 only tell the UI; any other value throws
    * IllegalArgumentException. Every engine start in this class passes its result here.
    */
   private final void handleStreamStatus(int status) {
      int logLevel = LogUtils.LEVEL;
      if (status != 0) {
         if (status == 1) {
            this.notifyUiStop();
            Context context = this.context;
            Intent intent = new Intent(context, FailedMicRequestDialogActivity.class);
            intent.addFlags(1350696960);
            context.startActivity(intent);
         } else {
            if (status == 2 || status == 3) {
               this.notifyUiStop();
               return;
            }

            throw new IllegalArgumentException("Get invalid StreamStatus when AAudio stream status changed.");
         }
      }

   }

   /**
    * Tells the UI callback the amplifier is disabled; does nothing when no callback is held or it
    * has been collected.
    */
   private final void notifyUiStop() {
      SystemCallback callback = (SystemCallback)this.uiListener.get();
      if (callback != null) {
         callback.onDisabled();
      }

   }

   /**
    * Notifies the UI, records source, then rebuilds config. processingConfig.settings is synced
    * from state, and the device section gets inputDeviceId from source, outputDeviceId from the
    * wired device, and bluetoothOutput. Without a wired device it logs an error and returns before
    * config is touched.
    */
   private final void updateAudioSource(AudioSource source) {
      SystemCallback callback = (SystemCallback)this.uiListener.get();
      if (callback != null) {
         callback.onMicrophoneChanged(source);
      }

      this.audioSource = source;
      AudioDeviceEntry wiredDevice = this.deviceManager.findWiredDevice();
      if (wiredDevice == null) {
         LogUtils.logError(TAG, "updateAudioSource failed to find wired device");
         return;
      }

      int ordinal = source.ordinal();
      boolean bluetoothOutput = false;
      // inputId stays -1 when no matching input is found or the source ordinal is neither 0 nor 1,
      // and that -1 is written to config as is.
      int inputId = -1;
      if (ordinal == 0) {
         List devices = this.deviceManager.getDevices(1);
         // For one device model the list is copied into a new list and sorted by DEVICE_ORDER,
         // which can change which type-15 device comes first; sorting the copy leaves the router's
         // list in its original order.
         if (Objects.equals(Build.MODEL, "Pixel 5")) {
            devices = (List)devices.stream().collect(Collectors.toList());
            Collections.sort(devices, AudioDeviceRouter.DEVICE_ORDER);
         }

         // Pick the first device of type 15.
         AudioDeviceEntry builtInMic = null;
         Iterator iterator = devices.iterator();
         while (iterator.hasNext()) {
            AudioDeviceEntry device = (AudioDeviceEntry)iterator.next();
            if (device.getType() == 15) {
               builtInMic = device;
               break;
            }
         }

         if (builtInMic != null) {
            inputId = builtInMic.getId();
         }
      } else if (ordinal == 1) {
         // Use the input that matches the wired device's address and type.
         List inputs = this.deviceManager.getInputDevices();
         // Size is read from the IndexedList field, so getInputDevices must return that type or
         // the cast throws ClassCastException.
         int count = ((IndexedList)inputs).size;
         for (int index = 0; index < count; index++) {
            AudioDeviceEntry device = (AudioDeviceEntry)inputs.get(index);
            // Both address and type must match. Example: a wired device with address A and type T
            // picks the first input with address A and type T, never one with address A and
            // another type.
            if (device.getAddress().equals(wiredDevice.getAddress()) && device.getType() == wiredDevice.getType()) {
               inputId = device.getId();
               break;
            }
         }
      }

      // processingConfig.settings is refreshed from state.settings, so changes such as
      // setNoiseReduction reach the next engine start.
      ProtoMessage currentConfig = this.config;
      ProtoBuilder configBuilder = (ProtoBuilder)currentConfig.dynamicMethod(5);
      configBuilder.mergeFrom(currentConfig);
      ProtoMessage currentProcessing = this.config.processingConfig;
      if (currentProcessing == null) {
         currentProcessing = ProcessingConfig.DEFAULT_INSTANCE;
      }

      ProtoBuilder processingBuilder = (ProtoBuilder)currentProcessing.dynamicMethod(5);
      processingBuilder.mergeFrom(currentProcessing);
      AmplifierSettings settings = this.state.settings;
      if (settings == null) {
         settings = AmplifierSettings.DEFAULT_INSTANCE;
      }

      if (!processingBuilder.instance.isMutable()) {
         processingBuilder.copyOnWrite();
      }

      ProcessingConfig processingConfig = (ProcessingConfig)processingBuilder.instance;
      settings.getClass();
      processingConfig.settings = settings;
      processingConfig.fieldBits |= 1;
      if (!configBuilder.instance.isMutable()) {
         configBuilder.copyOnWrite();
      }

      EngineConfig engineConfig = (EngineConfig)configBuilder.instance;
      ProcessingConfig builtProcessingConfig = (ProcessingConfig)processingBuilder.build();
      builtProcessingConfig.getClass();
      engineConfig.processingConfig = builtProcessingConfig;
      engineConfig.fieldBits |= 2;
      ProtoMessage currentDevice = this.config.deviceConfig;
      if (currentDevice == null) {
         currentDevice = DeviceConfig.DEFAULT_INSTANCE;
      }

      ProtoBuilder deviceBuilder = (ProtoBuilder)currentDevice.dynamicMethod(5);
      deviceBuilder.mergeFrom(currentDevice);
      if (!deviceBuilder.instance.isMutable()) {
         deviceBuilder.copyOnWrite();
      }

      DeviceConfig deviceConfig = (DeviceConfig)deviceBuilder.instance;
      deviceConfig.fieldBits |= 1;
      deviceConfig.inputDeviceId = inputId;
      int outputId = wiredDevice.getId();
      if (!deviceBuilder.instance.isMutable()) {
         deviceBuilder.copyOnWrite();
      }

      deviceConfig = (DeviceConfig)deviceBuilder.instance;
      deviceConfig.fieldBits |= 2;
      deviceConfig.outputDeviceId = outputId;
      // bluetoothOutput is written on every call, so an output of any type other than 7 clears an
      // earlier true value.
      if (wiredDevice.getType() == 7) {
         bluetoothOutput = true;
      }

      if (!deviceBuilder.instance.isMutable()) {
         deviceBuilder.copyOnWrite();
      }

      deviceConfig = (DeviceConfig)deviceBuilder.instance;
      deviceConfig.fieldBits |= 4;
      deviceConfig.bluetoothOutput = bluetoothOutput;
      if (!configBuilder.instance.isMutable()) {
         configBuilder.copyOnWrite();
      }

      engineConfig = (EngineConfig)configBuilder.instance;
      DeviceConfig builtDeviceConfig = (DeviceConfig)deviceBuilder.build();
      builtDeviceConfig.getClass();
      engineConfig.deviceConfig = builtDeviceConfig;
      engineConfig.fieldBits |= 1;
      this.config = (EngineConfig)configBuilder.build();
   }

   @Override
   public final void activate() {
      // Only forwards to sessionController and does not start the engine itself.
      this.sessionController.setActive(true);
   }

   @Override
   public final void notifyReady() {
      // Notifies only while input is available, telling the session listener before the UI
      // callback.
      AudioDeviceRouter router = this.deviceManager;
      if (router != null && router.isInputAvailable()) {
         StopListener stopListener = (StopListener)this.sessionListener.get();
         if (stopListener != null) {
            stopListener.onReady();
         }

         SystemCallback callback = (SystemCallback)this.uiListener.get();
         if (callback != null) {
            callback.onReady();
         }
      }

   }

   @Override
   public final void deactivate() {
      this.sessionController.setActive(false);
   }

   @Override
   public final void notifyStopped() {
      // Tells the session listener first, then the UI; either one may be absent.
      StopListener stopListener = (StopListener)this.sessionListener.get();
      if (stopListener != null) {
         stopListener.onStopped();
      }

      this.notifyUiStop();
   }

   @Override
   public final void onAudioEvent() {
      // Forwards the event to the secondary listener when one is held.
      if (this.secondaryListener.get() != null) {
         ((AudioEventListener)this.secondaryListener.get()).onAudioEvent();
      }

   }

   @Override
   public final FeedbackLog getStatus() {
      // Parses the engine's serialized feedback log bytes, read through the native handle, into
      // FeedbackLog. Before the engine runs, it logs a warning and returns the default instance. A
      // parse failure is rethrown as IllegalStateException rather than returned as an empty log.
      AudioEngine engine = this.engine;
      FeedbackLog feedbackLog;
      if (!engine.running) {
         Log.w("AudioEngine", "GetAndResetFeedbackLog called prior to engine initialization!");
         feedbackLog = FeedbackLog.DEFAULT_INSTANCE;
      } else {
         try {
            byte[] bytes = engine.nativeGetAndResetFeedbackLog(engine.nativeHandle);
            ParseRegistry registry = ParseRegistry.getEmpty();
            ProtoMessage parsed = ProtoMessage.parsePartialFrom(FeedbackLog.DEFAULT_INSTANCE, bytes, 0, bytes.length, registry);
            ProtoMessage.checkInitialized(parsed);
            feedbackLog = (FeedbackLog)parsed;
         } catch (ProtoParseException exception) {
            throw new IllegalStateException(exception);
         }
      }

      return feedbackLog;
   }

   @Override
   public final VisualizationData getSpectrum() {
      // Uses the engine reached through engineHolder, not this.engine. Returns the default
      // VisualizationData while the holder is inactive (reset sets that) or the engine is not
      // running; otherwise it parses native bytes and rethrows parse failures as
      // IllegalStateException.
      DefaultEngineHolder holder = (DefaultEngineHolder)this.engineHolder;
      VisualizationData data;
      if (!holder.active) {
         data = VisualizationData.DEFAULT_INSTANCE;
      } else {
         AudioEngine engine = holder.engine;
         if (!engine.running) {
            Log.e("AudioEngine", "GetVisualizationData called prior to engine initialization!");
            data = VisualizationData.DEFAULT_INSTANCE;
         } else {
            try {
               byte[] bytes = engine.nativeGetVisualizationData(engine.nativeHandle);
               ParseRegistry registry = ParseRegistry.getEmpty();
               ProtoMessage parsed = ProtoMessage.parsePartialFrom(VisualizationData.DEFAULT_INSTANCE, bytes, 0, bytes.length, registry);
               ProtoMessage.checkInitialized(parsed);
               data = (VisualizationData)parsed;
            } catch (ProtoParseException exception) {
               throw new IllegalStateException(exception);
            }
         }
      }

      return data;
   }

   @Override
   public final AudioProcessor getConfig() {
      return this.processor;
   }

   @Override
   public final void reset() {
      // Tears down in order: release focus, mark the holder inactive so getSpectrum stops reading
      // the engine, release the session, then destroy the native engine through its handle.
      this.feedbackHandler.releaseFocus();
      ((DefaultEngineHolder)this.engineHolder).active = false;
      this.sessionController.release();
      AudioEngine engine = this.engine;
      engine.nativeDestroy(engine.nativeHandle);
   }

   @Override
   public final void setListener(ProcessingMode mode) {
      ProcessingConfig currentProcessing = this.config.processingConfig;
      // processing is read from config through ProtoEnums.getNumber, with 0 treated as 1, and is
      // decremented before it is written back.
      int processing = ProtoEnums.getNumber((currentProcessing == null ? ProcessingConfig.DEFAULT_INSTANCE : currentProcessing).processingMode);
      if (processing == 0) {
         processing = 1;
      }

      int newStreamMode = 0;
      int processorType = 0;
      switch (mode.ordinal()) {
         case 0:
            newStreamMode = 3;
            break;
         case 1:
            newStreamMode = 2;
            break;
         case 2:
            processorType = 2;
            break;
         case 3:
            processorType = 4;
            break;
         case 4:
            processorType = 3;
            break;
         case 5:
            processorType = 5;
            break;
         case 6:
            processorType = 6;
            break;
         case 7:
            processing = 2;
            break;
         case 8:
            processing = 3;
            break;
         default:
            break;
      }

      boolean changed = false;
      // Example: with streamMode 2, ordinal 0 sets it to 3 and marks changed, while ordinal 1
      // leaves changed false.
      if (newStreamMode != 0 && this.streamMode != newStreamMode) {
         this.streamMode = newStreamMode;
         changed = true;
      }

      // The new processor takes the preset from state's processor settings and must be given
      // processorListener again. Replacing it always counts as a change, even when the type
      // matches the old one.
      if (processorType != 0) {
         AmplifierSettings settings = this.state.settings;
         ProcessorSettings processorSettings = (settings == null ? AmplifierSettings.DEFAULT_INSTANCE : settings).processorSettings;
         if (processorSettings == null) {
            processorSettings = ProcessorSettings.DEFAULT_INSTANCE;
         }

         this.processor = ProcessingFactory.create(this.context, this.engine, processorType, processorSettings.preset);
         this.processor.setListener(this.processorListener);
         changed = true;
      }

      EngineConfig currentConfig = this.config;
      ProcessingConfig configProcessing = currentConfig.processingConfig;
      int currentMode = ProtoEnums.getNumber((configProcessing == null ? ProcessingConfig.DEFAULT_INSTANCE : configProcessing).processingMode);
      // Both values come from the same unchanged config, so they differ only when ordinal 7 or 8
      // set processing. Example: with a stored mode reading 1, ordinal 8 gives 3, and 2 is
      // written.
      if (processing != (currentMode == 0 ? 1 : currentMode) || changed) {
         ProtoBuilder configBuilder = (ProtoBuilder)currentConfig.dynamicMethod(5);
         configBuilder.mergeFrom(currentConfig);
         ProtoMessage processingMessage = this.config.processingConfig;
         if (processingMessage == null) {
            processingMessage = ProcessingConfig.DEFAULT_INSTANCE;
         }

         ProtoBuilder processingBuilder = (ProtoBuilder)processingMessage.dynamicMethod(5);
         processingBuilder.mergeFrom(processingMessage);
         AmplifierSettings settings = this.state.settings;
         if (settings == null) {
            settings = AmplifierSettings.DEFAULT_INSTANCE;
         }

         if (!processingBuilder.instance.isMutable()) {
            processingBuilder.copyOnWrite();
         }

         ProtoMessage processingInstance = processingBuilder.instance;
         ProcessingConfig processingConfig = (ProcessingConfig)processingInstance;
         settings.getClass();
         processingConfig.settings = settings;
         processingConfig.fieldBits |= 1;
         int currentStreamMode = this.streamMode;
         if (!processingInstance.isMutable()) {
            processingBuilder.copyOnWrite();
         }

         processingConfig = (ProcessingConfig)processingBuilder.instance;
         // Stream mode is stored zero-based.
         int storedStreamMode = currentStreamMode - 1;
         // streamMode only ever holds 2 or 3, so this NullPointerException is not reached; for
         // example 3 is stored as 2.
         if (currentStreamMode == 0) {
            throw null;
         }

         processingConfig.streamMode = storedStreamMode;
         processingConfig.fieldBits |= 4;
         ProcessorState processorState = this.processor.getState();
         if (!processingBuilder.instance.isMutable()) {
            processingBuilder.copyOnWrite();
         }

         ProtoMessage stateInstance = processingBuilder.instance;
         processingConfig = (ProcessingConfig)stateInstance;
         processorState.getClass();
         processingConfig.processorState = processorState;
         processingConfig.fieldBits |= 2;
         if (!stateInstance.isMutable()) {
            processingBuilder.copyOnWrite();
         }

         processingConfig = (ProcessingConfig)processingBuilder.instance;
         // Same offset as the stream mode: processing 2 is stored as 1.
         processing--;
         processingConfig.processingMode = processing;
         processingConfig.fieldBits |= 16;
         if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
         }

         EngineConfig engineConfig = (EngineConfig)configBuilder.instance;
         ProcessingConfig builtProcessingConfig = (ProcessingConfig)processingBuilder.build();
         builtProcessingConfig.getClass();
         engineConfig.processingConfig = builtProcessingConfig;
         engineConfig.fieldBits |= 2;
         this.config = (EngineConfig)configBuilder.build();
         AudioEngine engine = this.engine;
         // Only a running engine is restarted; a stopped one picks up this config at its next
         // startVisualizer.
         if (engine.running) {
            engine.stop();
            this.handleStreamStatus(this.engine.start(this.config));
         }
      }

   }

   @Override
   public final void setStopListener(StopListener listener) {
      // Passing null clears the listener, since an empty weak reference returns null.
      this.sessionListener = new WeakReference(listener);
   }

   @Override
   public final void setSystemCallback(SystemCallback callback) {
      this.uiListener = new WeakReference(callback);
   }

   @Override
   public final void updateSettings(boolean enabled, SoundSettings soundSettings) {
      // Only forwards; state is updated by ControllerSettingsListener, not here.
      this.sessionController.updateSettings(enabled, soundSettings);
   }

   @Override
   public final void setMicrophoneConfig(AudioSource source) {
      // The requested source is kept only when an external device is present, Bluetooth is not
      // connected, and the wired device is missing or not of type 26. Every other case falls back
      // to DEFAULT_PHONE.
      AudioDeviceRouter router = this.deviceManager;
      if (!router.hasExternalDevice()) {
         source = AudioSource.DEFAULT_PHONE;
      } else if (!router.isBluetoothConnected()) {
         AudioDeviceEntry wiredDevice = router.findWiredDevice();
         if (wiredDevice != null && wiredDevice.getType() == 26) {
            source = AudioSource.DEFAULT_PHONE;
         }
      } else {
         source = AudioSource.DEFAULT_PHONE;
      }

      // Nothing happens when the resolved source equals the current one, so repeated calls do not
      // restart the engine.
      if (this.audioSource != source) {
         this.updateAudioSource(source);
         AudioEngine engine = this.engine;
         if (engine.running) {
            engine.stop();
            this.handleStreamStatus(this.engine.start(this.config));
         }
      }

   }

   @Override
   public final void setNoiseReduction(boolean enabled) {
      // Changes only state and pushes it with reconfigure, without a restart; config's copy of the
      // settings catches up the next time updateAudioSource or setListener rebuilds it.
      ProtoMessage currentState = this.state;
      ProtoBuilder stateBuilder = (ProtoBuilder)currentState.dynamicMethod(5);
      stateBuilder.mergeFrom(currentState);
      ProtoMessage currentSettings = this.state.settings;
      if (currentSettings == null) {
         currentSettings = AmplifierSettings.DEFAULT_INSTANCE;
      }

      ProtoBuilder settingsBuilder = (ProtoBuilder)currentSettings.dynamicMethod(5);
      settingsBuilder.mergeFrom(currentSettings);
      if (!settingsBuilder.instance.isMutable()) {
         settingsBuilder.copyOnWrite();
      }

      AmplifierSettings settings = (AmplifierSettings)settingsBuilder.instance;
      settings.fieldBits |= 1;
      settings.noiseReduction = enabled;
      if (!stateBuilder.instance.isMutable()) {
         stateBuilder.copyOnWrite();
      }

      EngineState engineState = (EngineState)stateBuilder.instance;
      AmplifierSettings builtSettings = (AmplifierSettings)settingsBuilder.build();
      builtSettings.getClass();
      engineState.settings = builtSettings;
      engineState.fieldBits |= 1;
      this.state = (EngineState)stateBuilder.build();
      this.engine.reconfigure(this.state);
   }

   @Override
   public final void play(PlaybackCommand command, String name) {
      // Replaces the whole playbackRequest in state with one holding name and command.number; name
      // must be non-null, or getClass throws NullPointerException. stopVisualizer calls this with
      // DEFAULT_STOP and an empty name.
      ProtoMessage currentState = this.state;
      ProtoBuilder stateBuilder = (ProtoBuilder)currentState.dynamicMethod(5);
      stateBuilder.mergeFrom(currentState);
      ProtoBuilder requestBuilder = PlaybackRequest.DEFAULT_INSTANCE.newBuilder();
      if (!requestBuilder.instance.isMutable()) {
         requestBuilder.copyOnWrite();
      }

      ProtoMessage requestInstance = requestBuilder.instance;
      PlaybackRequest request = (PlaybackRequest)requestInstance;
      name.getClass();
      request.fieldBits |= 1;
      request.name = name;
      if (!requestInstance.isMutable()) {
         requestBuilder.copyOnWrite();
      }

      request = (PlaybackRequest)requestBuilder.instance;
      request.command = command.number;
      request.fieldBits |= 8;
      PlaybackRequest builtRequest = (PlaybackRequest)requestBuilder.build();
      if (!stateBuilder.instance.isMutable()) {
         stateBuilder.copyOnWrite();
      }

      EngineState engineState = (EngineState)stateBuilder.instance;
      builtRequest.getClass();
      engineState.playbackRequest = builtRequest;
      engineState.fieldBits |= 2;
      this.state = (EngineState)stateBuilder.build();
      this.engine.reconfigure(this.state);
   }

   @Override
   public final void startVisualizer() {
      // Returns at once if already running; without input it tells the UI it stopped and never
      // requests focus.
      if (this.engine.running) {
         return;
      }

      if (!this.deviceManager.isInputAvailable()) {
         this.notifyUiStop();
         return;
      }

      this.feedbackHandler.requestFocus();
      // Routing is needed only when candidate devices exist. A communication device must then be
      // set, or startup is abandoned through stopVisualizer, which also handles focus and the
      // communication device.
      if (!this.deviceManager.getCandidateDevices().isEmpty()) {
         AudioDeviceRouter router = this.deviceManager;
         List<AudioDeviceInfo> availableDevices = router.audioManager.getAvailableCommunicationDevices();
         boolean routed = false;
         if (!availableDevices.isEmpty()) {
            // Route to the first communication-capable device.
            AudioDeviceInfo selected = null;
            Iterator<AudioDeviceInfo> iterator = availableDevices.iterator();
            while (iterator.hasNext()) {
               AudioDeviceInfo info = iterator.next();
               if (AudioDeviceRouter.isCommunicationType(info.getType())) {
                  selected = info;
                  break;
               }
            }

            if (selected != null && router.audioManager.setCommunicationDevice(selected)) {
               // The null check keeps a second start from registering the receiver twice; it is
               // registered only when Bluetooth is connected, and stopVisualizer unregisters it.
               if (this.deviceManager.isBluetoothConnected() && this.volumeReceiver == null) {
                  AudioDeviceRouter receiverRouter = this.deviceManager;
                  VolumeChangeReceiver receiver = new VolumeChangeReceiver(receiverRouter);
                  this.volumeReceiver = receiver;
                  ReceiverCompat.registerReceiver(this.context, receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), 4);
               }

               int logLevel = LogUtils.LEVEL;
               routed = true;
            }
         }

         if (!routed) {
            LogUtils.logWarning(TAG, "Failed to request communication, audio engine stop.");
            this.stopVisualizer();
            return;
         }
      }

      // Rebuilds config with current device ids before starting. It then pushes state's
      // sessionEnabled and sound settings, defaulting when unset, to sessionController.
      // engine.start gets the resulting config, and its status goes to handleStreamStatus.
      this.updateAudioSource(this.audioSource);
      SessionController controller = this.sessionController;
      AmplifierSettings settings = this.state.settings;
      boolean sessionEnabled = (settings == null ? AmplifierSettings.DEFAULT_INSTANCE : settings).sessionEnabled;
      AmplifierSettings currentSettings = this.state.settings;
      SoundSettings soundSettings = (currentSettings == null ? AmplifierSettings.DEFAULT_INSTANCE : currentSettings).soundSettings;
      controller.updateSettings(sessionEnabled, soundSettings == null ? SoundSettings.DEFAULT_INSTANCE : soundSettings);
      this.handleStreamStatus(this.engine.start(this.config));
   }

   @Override
   public final void stopVisualizer() {
      // Called by users and by a failed startVisualizer. The focus handler is told to stop unless
      // a resume is pending, and the communication device is cleared only when it is a
      // communication type.
      AudioFocusHandler handler = this.feedbackHandler;
      if (!handler.pendingResume) {
         handler.onStopRequested();
      }

      AudioDeviceRouter router = this.deviceManager;
      if (router.audioManager.getCommunicationDevice() != null && AudioDeviceRouter.isCommunicationType(router.audioManager.getCommunicationDevice().getType())) {
         router.audioManager.clearCommunicationDevice();
      }

      // The stop playback request is pushed through reconfigure before engine.stop.
      this.play(PlaybackCommand.DEFAULT_STOP, "");
      this.engine.stop();
      VolumeChangeReceiver receiver = this.volumeReceiver;
      if (receiver != null) {
         // Resetting to null lets the next startVisualizer register a fresh receiver.
         this.context.unregisterReceiver(receiver);
         this.volumeReceiver = null;
      }

   }

   @Override
   public final void clearSecondaryListener() {
      // Replaces the reference with an empty one, dropping any held secondary listener.
      this.secondaryListener = new WeakReference((Object)null);
   }
}
