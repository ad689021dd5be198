/*
 * Runs the amplifier outside the activity. onCreate builds the battery receiver, device monitor
 * and audio router, and onStartCommand builds the amplifier when none exists. onBind attaches
 * listeners, receivers and the settings observer, and onModeChanged starts, restarts or stops the
 * amplifier. onUnbind undoes those registrations, resets settings and releases the amplifier.
 * Because onBind calls into the amplifier, a start command has to arrive before the first bind and
 * again after each unbind.
 */
package com.google.android.accessibility.soundamplifier.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.accessibility.soundamplifier.ui.dialog.PermissionDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;
import com.google.audio.hearing.visualization.accessibility.scribe.common.PermissionController;

import unnamed.Amplifier;
import unnamed.AmplifierBuilder;
import unnamed.AmplifierListener;
import unnamed.AmplifierMode;
import unnamed.AmplifierSettings;
import unnamed.AlertType;
import unnamed.Analytics;
import unnamed.AppHandlers;
import unnamed.AudioDeviceMonitor;
import unnamed.AudioRouter;
import unnamed.AudioTuning;
import unnamed.BatteryReceiver;
import unnamed.ControlReceiver;
import unnamed.LocalBinder;
import unnamed.LocaleReceiver;
import unnamed.LogUtils;
import unnamed.NoisyReceiver;
import unnamed.Notifier;
import unnamed.PermissionResultReceiver;
import unnamed.RequiredPermissions;
import unnamed.ServiceActions;
import unnamed.ServiceAmplifierListener;
import unnamed.ServiceDeviceListener;
import unnamed.SoundAmplifierServiceBase;
import unnamed.SoundSource;
import unnamed.aqe;
import unnamed.bnr;
import unnamed.dej;
import unnamed.jj;

/** A service that handles the amplifier functionality outside of the activity. */
public class SoundAmplifierService extends SoundAmplifierServiceBase {

  public static final int INITIAL_STATE = 0;

  /**
   * Shared analytics instance; onModeChanged uses its logger to record settings and the output
   * device when the amplifier is switched off.
   */
  public Analytics analytics = Analytics.getInstance();
  
  public Notifier notifier;

  /**
   * Source of the current mode and user settings. onCreate, onUnbind and the no-device path of
   * checkPermissions all put the mode back to DEFAULT_OFF.
   */
  public AmplifierSettings settings;

  /** Monitors the audio devices. */
  AudioDeviceMonitor deviceMonitor;

  AudioRouter audioRouter;

  public Amplifier amplifier;

  /** Receives battery and power broadcasts. */
  public BatteryReceiver batteryReceiver;

  private final ServiceDeviceListener deviceListener = new ServiceDeviceListener(this);

  /** Broadcast receiver for audio-becoming-noisy intents. */
  private final BroadcastReceiver noisyReceiver = new NoisyReceiver(this);

  /** Receiver for all of the actions on the notification */
  private final BroadcastReceiver controlReceiver = new ControlReceiver(this);

  /** Broadcast receiver to handle locale changes while running. */
  private final BroadcastReceiver localeReceiver = new LocaleReceiver(this);

  /** Listener set on the amplifier while the service is bound. */
  private final AmplifierListener audioListener = new ServiceAmplifierListener(this);

  /** Observer to act on settings change */
  private final aqe settingsObserver = new ServiceActions(this, 3);

  /** Used to return an instance of {@link SoundAmplifierService} back to its clients. */
  public final LocalBinder binder = new LocalBinder(this);

  static {
    SoundAmplifierService.class.getSimpleName();
  }

  /**
   * Returns true only when the required permissions are granted and an output device is present.
   * Missing permissions open the permission dialog in a new task and return false. A missing
   * output device opens the unplug dialog, forces the mode to DEFAULT_OFF and returns false.
   */
  private boolean checkPermissions() {
    if (!PermissionController.i(getApplicationContext(), RequiredPermissions.get())) {
      int logLevel = LogUtils.level;
      Intent permissionIntent = new Intent(SoundAmplifierService.this,
          PermissionDialogActivity.class);
      permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      // The receiver travels with the intent so the dialog can report the outcome back to this
      // service.
      permissionIntent.putExtra(
          "REQ_PERMISSION_RECEIVER",
          new PermissionResultReceiver(SoundAmplifierService.this));

      startActivity(permissionIntent);
    } else if (!deviceMonitor.hasOutputDevice()) {
      Intent i = new Intent(SoundAmplifierService.this, UnplugDialogActivity.class);
      i.addFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_NO_HISTORY
              | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
              | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(i);

      settings.setCurrentMode(AmplifierMode.DEFAULT_OFF);
      return false;
    } else {
      return true;
    }
    return false;
  }

  /** Starts or stops the amplifier according to the given mode. */
  public final void onModeChanged(AmplifierMode mode) {
    // Dispatch is by ordinal. Ordinals 1 and 3 start the amplifier with 2, ordinal 2 starts it
    // with 1, ordinal 0 logs analytics and stops it, and any other ordinal does nothing.
    switch (mode.ordinal()) {
      case 1:
      case 3:
        if (!checkPermissions()) {
          int logLevel = LogUtils.level;
          return;
        }
        // From DEFAULT_OFF the amplifier just starts, and from ON_DEVICE_MEDIA it is stopped and
        // restarted. From any other current mode it keeps running, and only the router and
        // processing below are reapplied.
        if (settings.currentMode == AmplifierMode.DEFAULT_OFF) {
          amplifier.start(2);
        } else if (settings.currentMode == AmplifierMode.ON_DEVICE_MEDIA) {
          amplifier.stop();
          amplifier.start(2);
        }
        // Router and processing are set after the start, so the running amplifier uses the current
        // noise-reduction flag and a tuning built from the current settings.
        amplifier.setRouter(audioRouter);
        amplifier.updateProcessing((Boolean) settings.noiseReduction.a(),
        AudioTuning.create(getApplicationContext(), settings));
        break;
      case 2:
        if (!checkPermissions()) {
          int logLevel = LogUtils.level;
          return;
        }
        // Unlike ordinals 1 and 3, here every current mode other than DEFAULT_OFF leads to a stop
        // before the new start.
        if (settings.currentMode == AmplifierMode.DEFAULT_OFF) {
          amplifier.start(1);
        } else {
          amplifier.stop();
          amplifier.start(1);
        }
        amplifier.setRouter(audioRouter);
        amplifier.updateProcessing((Boolean) settings.noiseReduction.a(),
        AudioTuning.create(getApplicationContext(), settings));
        break;
      case 0:
      // When the amplifier was running, track all relevant settings' values before it stops.
      if (settings.currentMode != AmplifierMode.DEFAULT_OFF) {

        // Set adjust_independently event.
        boolean adjustIndependently = (Boolean) settings.adjustIndependently.a();
        Bundle adjustBundle = new Bundle();
        adjustBundle.putString("adjust_independently_value", Boolean.toString(adjustIndependently));
        analytics.logger.logEvent("adjust_independently", adjustBundle);

        // Set sound_source event.

        SoundSource soundSource = (SoundSource) settings.soundSource.a();
        Bundle soundSourceBundle = new Bundle();
        String soundSourceName;
        // Only ordinals 0 and 1 are mapped; any other SoundSource value throws AssertionError, so
        // a new constant needs a case here.
        switch (soundSource.ordinal()) {
          case 0:
            soundSourceName = "DEVICE_MICROPHONE";
            break;
          case 1:
            soundSourceName = "HEADSET_MICROPHONE";
            break;
          default:
            throw new AssertionError("unknown SoundSource type: "
                .concat(String.valueOf(soundSource)));
        }
        soundSourceBundle.putString("sound_source_name", soundSourceName);
        analytics.logger.logEvent("sound_source", soundSourceBundle);

        // Set audio_output_device event.

        bnr currentAudioOutput = deviceMonitor.getCurrentOutputDevice();
        int totalAvailableDevices = ((dej) deviceMonitor.getOutputDevices()).c;
        int deviceType;
        // With no current output device, the type is taken as 0 instead of dereferencing null.
        if (currentAudioOutput != null) {
          deviceType = currentAudioOutput.b();
        } else {
          deviceType = 0;
        }
        String deviceName;
        // Types are checked in order: wired, then USB, then 7 or 8 for Bluetooth headphones.
        // Everything else becomes "unknown", which sets no user property and logs no event.
        if (AudioDeviceMonitor.isWiredHeadset(deviceType)) {
          deviceName = "wiredHeadphones";
        } else if (AudioDeviceMonitor.isUsbDevice(deviceType)) {
          deviceName = "usbDevices";
        } else if (deviceType != 8 && deviceType != 7) {
          deviceName = "unknown";
        } else {
          deviceName = "bluetoothHeadphones";
        }
        if (!"unknown".contentEquals(deviceName)) {
          analytics.logger.setUserProperty("audio_output_device_name", deviceName);
          Bundle deviceBundle = new Bundle();
          deviceBundle.putString("device_name", deviceName);
          deviceBundle.putInt("total_devices", totalAvailableDevices);
          analytics.logger.logEvent("audio_output_device", deviceBundle);
        }
      }
      // The stop runs for ordinal 0 whether or not the amplifier was on; only the analytics depend
      // on the previous mode.
      amplifier.stop();
    }
  }

  /** Cancels all notifications. */
  public final void cancelNotification() {
    // Dismisses the notifier's notification, then cancels every notification this app has posted,
    // not only the amplifier's.
    int logLevel = LogUtils.level;
    notifier.dismiss();
    ((NotificationManager)
            notifier.context.getSystemService(Context.NOTIFICATION_SERVICE))
        .cancelAll();
  }

  /** Binding service for activity.*/
  @Override
  public final IBinder onBind(Intent intent) {
    super.onBind(intent);
    int logLevel = LogUtils.level;
    // Every registration below is undone in onUnbind. The amplifier call requires onStartCommand
    // to have built the amplifier first.
    deviceMonitor.addListener(deviceListener);
    amplifier.setListener(audioListener);
    registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

    IntentFilter filter = new IntentFilter();
    filter.addAction("com.google.android.accessibility.soundamplifier.action_play_mic");
    filter.addAction("com.google.android.accessibility.soundamplifier.action_play_media");
    filter.addAction("com.google.android.accessibility.soundamplifier.action_pause");
    filter.addAction("com.google.android.accessibility.soundamplifier.action_stop");
    filter.addAction("com.google.android.accessibility.soundamplifier.action_dismiss");
    filter.addAction(
        "com.google.android.accessibility.soundamplifier.action_dismiss_low_battery_notification");
    registerReceiver(controlReceiver, filter);
    registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    // The flag is set before registering so that onUnbind knows the battery receiver needs
    // unregistering. The receiver is registered through its own context rather than through the
    // service.
    batteryReceiver.registered = true;
    IntentFilter batteryFilter = new IntentFilter();
    batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
    batteryReceiver.context.registerReceiver(batteryReceiver, batteryFilter);
    // The same settings observer is handed back to settings.updates in onUnbind.
    settings.updates.d(SoundAmplifierService.this, settingsObserver);
    return binder;
  }

  /** Sets up the battery receiver, the device monitor and the audio router. */
  @Override
  public final void onCreate() {
    super.onCreate();
    // Starting at DEFAULT_OFF makes the first mode change take the plain start path in
    // onModeChanged.
    settings.setCurrentMode(AmplifierMode.DEFAULT_OFF);
    batteryReceiver = new BatteryReceiver(getApplicationContext(), notifier);
    deviceMonitor = new AudioDeviceMonitor(getApplicationContext());

    audioRouter = new AudioRouter(SoundAmplifierService.this, settings, deviceMonitor);
  }

  /** The service is no longer used and is being destroyed. */
  @Override
  public final void onDestroy() {
    super.onDestroy();
    int logLevel = LogUtils.level;
  }

  /** Builds the amplifier on the first start command. */
  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    String.valueOf(intent.getExtras());
    int logLevel = LogUtils.level;

    // The amplifier is built only when none exists: on the first start command, and on the first
    // one after onUnbind cleared the field. Its flags and tuning come from settings, its
    // processing level is fixed at 5, and 0.9 is passed as the fallback intensity.
    if (amplifier == null) {
      Context context = getApplicationContext();
      AmplifierBuilder builder = new AmplifierBuilder(context);
      builder.noiseReductionEnabled = (Boolean) settings.noiseReduction.a();
      builder.enhancementEnabled = (Boolean) settings.enhancement.a();
      builder.processingLevel = 5;

      builder.noiseReductionIntensity = jj.d(context, "NOISE_REDUCTION_INTENSITY", 0.9f);

      builder.tuning = AudioTuning.create(getApplicationContext(), settings);
      amplifier = builder.build();
    }
    // START_NOT_STICKY keeps the system from recreating the service after it is killed unless
    // start intents are still pending.
    return START_NOT_STICKY;
  }

  /** Called when all clients have unbound. */
  @Override
  public final boolean onUnbind(Intent intent) {
    super.onUnbind(intent);
    int logLevel = LogUtils.level;

    // Mode, alert level and alert type are reset before notifications are cancelled, leaving
    // settings in the off state for the next bind.
    settings.setCurrentMode(AmplifierMode.DEFAULT_OFF);
    settings.setAlertLevel(0);
    settings.setAlertType(AlertType.NONE);
    cancelNotification();
    deviceMonitor.removeListener(deviceListener);
    amplifier.setListener(null);
    unregisterReceiver(noisyReceiver);
    unregisterReceiver(controlReceiver);
    unregisterReceiver(localeReceiver);
    // The flag guards against unregistering a receiver that is not registered, which Android
    // rejects with IllegalArgumentException.
    if (batteryReceiver.registered) {
      batteryReceiver.context.unregisterReceiver(batteryReceiver);
      batteryReceiver.registered = false;
    }
    batteryReceiver.notifier.clear();
    // Removes pending callbacks and messages on that handler whose token is the given object.
    AppHandlers.main.a().removeCallbacksAndMessages(AppHandlers.main.c);
    // The field is cleared after release, so onStartCommand builds a new amplifier on the next
    // start.
    amplifier.release();
    amplifier = null;
    settings.updates.h(settingsObserver);
    return super.onUnbind(intent);
  }
}
