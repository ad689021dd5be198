/*
 * Bound Android service that runs the sound amplifier while clients are bound to it. Binding calls
 * initServices, which starts the register-states interpreter and registers a noisy-audio receiver,
 * an audio device callback, a notification action receiver and an audio focus callback; unbinding
 * calls releaseServices, which undoes them. Toggle requests come from the binder, from
 * notification play and pause broadcasts, or from the permission dialog result, and all of them go
 * through handleAmplifierServiceStatusChanged. The shared preference "ACTIVATE_STATUS" is 1 only
 * after a successful start path, and headset unplugs or device changes reset it to 0 and stop the
 * amplifier.
 */
package com.google.android.accessibility.soundamplifier.application;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.config.UserConfig;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.logging.SoundAmplifierLogger;
import com.google.android.accessibility.soundamplifier.manager.AudioFocusChangedCallback;
import com.google.android.accessibility.soundamplifier.manager.CameraStateDetector;
import com.google.android.accessibility.soundamplifier.manager.PhoneCallDetector;
import com.google.android.accessibility.soundamplifier.manager.ScreenReaderManager;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManager;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManagerImpl;
import com.google.android.accessibility.soundamplifier.manager.VisualizeViewCallback;
import com.google.android.accessibility.soundamplifier.notification.ForegroundNotificationController;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.PermissionDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.android.accessibility.soundamplifier.utils.PermissionUtils;

import java.lang.ref.WeakReference;

/** A service to manage the application resource including plug in headset alert and sound amplifier audio manager. */
public class SoundAmplifierApplicationService extends Service {
  private static final String TAG = "SoundAmplifierApplicationService";

  static final String STATE = "state";
  static final int DEFAULT_VALUE = -1;
  static final int UNPLUG_HEADSET = 0;
  static final int PLUG_IN_HEADSET = 1;

  /**
   * A single binder instance is returned from every onBind, so all bound clients share the same
   * binder.
   */
  private final ServiceBinder serviceBinder = new ServiceBinder();
  /**
   * Created on first use by getAudioManagerCompact from the stored context, and kept until the
   * service object is gone.
   */
  AudioManagerCompact audioManagerCompact;
  private UserConfig userConfig;
  /**
   * Holds the shared manager singleton, fetched and initialized on first use by
   * getSoundAmplifierManager.
   */
  SoundAmplifierManager soundAmplifierManager;
  /**
   * Set by initServices; every lazy getter and receiver registration reads it, so it must be set
   * before any of them runs.
   */
  private Context context;
  BroadcastReceiver receiverNotification;
  /**
   * Non-null exactly while registered; the register method returns early when it is already set,
   * and the unregister method clears it back to null.
   */
  BroadcastReceiver receiverAudioBecomingNoisy;
  AudioOutputSourceCallback audioOutputSourceCallback;
  /**
   * Built on demand and set back to null by stopRegisterStatesInterpreter, so the next bind builds
   * a fresh one from the current context.
   */
  private HostedRegisterStatesInterpreter hostedRegisterStatesInterpreter;

  /**
   * Forwards focus loss and gain to the notification controller; it is installed on the manager
   * when callbacks are registered, and removed by passing null.
   */
  private final AudioFocusChangedCallback audioFocusChangedCallback =
      new AudioFocusChangedCallback() {
        @Override
        public void focusLoss() {
          setAudioFocusLossStatus(true);
        }

        @Override
        public void focusGained() {
          setAudioFocusLossStatus(false);
        }
      };

  // Manages notification related instances.
  private ForegroundNotificationController foregroundNotificationController;

  @Override
  public void onCreate() {
    LogUtils.v(TAG, "onCreate");
    // The usage logger and the screen reader messages were set up by this version's own
    // application, which is not the app's start; the service they serve sets them up.
    SoundAmplifierLogger.initInstance(getApplicationContext());
    ScreenReaderManager.getInstance().initialize(
        (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE), getApplicationContext());
    // Starts with the flag cleared, so the noisy and device handlers treat the amplifier as
    // stopped until a start path sets it to 1.
    SharedPreferenceHelper.setInt(this, "ACTIVATE_STATUS", 0);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtils.v(TAG, "onStartCommand");
    // Creates the controller only once, so repeated start commands reuse it; START_NOT_STICKY
    // keeps the system from recreating the service after it is killed.
    if (foregroundNotificationController == null) {
      foregroundNotificationController = new ForegroundNotificationController(SoundAmplifierApplicationService.this);
    }
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    LogUtils.v(TAG, "onBind");
    // Passes the service itself as the context, so every collaborator built later uses this
    // service.
    initServices(this);
    return serviceBinder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    LogUtils.v(TAG, "onUnbind");
    // Tears down everything set up in onBind, and returns the default unbind result.
    releaseServices();
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    // Only logs; all cleanup happens in onUnbind through releaseServices.
    LogUtils.v(TAG, "onDestroy");
  }

  /**
   * Called when initials service for Context. Usually starts a service by Context then Starts Service.
   * When other component bind this service usually need call initServices.
   */
  public void initServices(Context context) {
    // Must be stored first, because the interpreter, audio manager, amplifier manager and
    // receivers are all built from this field.
    this.context = context;
    if (foregroundNotificationController == null) {
      foregroundNotificationController = new ForegroundNotificationController(this);
    }
    // Building the interpreter also creates the audio manager wrapper and the amplifier manager it
    // depends on, so they exist before the callbacks are registered.
    startRegisterStatesInterpreter();
    initStatusCallbacks();
  }

  /**
   * When release use of service.
   */
  public void releaseServices() {
    // Runs in this order: drop the notification, clear the activation flag, release the amplifier
    // if permissions are granted, unregister callbacks, and finally stop and discard the
    // interpreter.
    stopNotification();
    SharedPreferenceHelper.setInt(this.context, "ACTIVATE_STATUS", 0);
    if (PermissionUtils.arePermissionsGranted(context)) {
      getSoundAmplifierManager().releaseSoundAmplifier();
    }
    releaseStatusCallbacks();
    stopRegisterStatesInterpreter();
  }

  private void initStatusCallbacks() {
    registerReceiverAudioBecomingNoisy();
    registerHeadsetCallback();
    registerReceiverNotification();
    registerAudioFocusChangedCallback();
  }

  private void releaseStatusCallbacks() {
    // Releases the screen reader message handler as well, which initStatusCallbacks has no
    // matching step for.
    unregisterReceiverAudioBecomingNoisy();
    unregisterHeadsetCallback();
    unregisterReceiverNotification();
    unregisterAudioFocusChangedCallback();
    releaseScreenReaderMessage();
  }

  private void startRegisterStatesInterpreter() {
    getHostedRegisterStatesInterpreter().start();
  }

  private void stopRegisterStatesInterpreter() {
    getHostedRegisterStatesInterpreter().stop();
    // Clearing the field makes the next getHostedRegisterStatesInterpreter call build a new
    // instance.
    hostedRegisterStatesInterpreter = null;
  }

  private void unregisterAudioFocusChangedCallback() {
    getSoundAmplifierManager().setAudioFocusChangedCallback(null);
  }

  public void handleAmplifierServiceStatusChanged() {
    // When a check fails, that check has already shown its own dialog, so this only logs and
    // returns.
    if (!isAllowedChangeServiceStatusAndNotifyUser()) {
      LogUtils.v(TAG, "check A11yService status is not prepared");
      return;
    }

    // Acts on the stored config value: 1 or 5 stops and clears the flag, 3 sets the flag to 1 and
    // starts, and 2, 4 or 6 clears the flag, shows the plug dialog and hides the notification. Any
    // other value throws. For example, a value of 3 stores 1 and then calls startSoundAmplifier.
    int currentStatus = getUserConfig().getUserConfig();
    switch (currentStatus) {
      case 1:
      case 5:
        SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 0);
        getSoundAmplifierManager().stopSoundAmplifier();
        break;
      case 3:
        SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 1);
        getSoundAmplifierManager().startSoundAmplifier();
        break;
      case 2:
      case 4:
      case 6:
        SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 0);
        showPlugAlertDialog();
        if (foregroundNotificationController != null) {
         foregroundNotificationController.hideNotification();
        }
        break;
      default:
        throw new IllegalStateException("Illegal config State" + currentStatus);
    }
  }

  /**
   * Checks if service status can be switched and notify user if fail
   * including 'permission error', 'no headset' and 'microphone is in use'
   */
  private boolean isAllowedChangeServiceStatusAndNotifyUser() {
    return isAllowedChangeServiceStatusBase(true);
  }

  /**
   * Checks run in a fixed order: permissions, then headset, then microphone. The first check that
   * fails decides the result and which single dialog is shown when showAlert is true.
   */
  private boolean isAllowedChangeServiceStatusBase(boolean showAlert) {
    if (!PermissionUtils.arePermissionsGranted(context)) {
      LogUtils.v(TAG, "Lack permissions");

      if (showAlert) {
        showPermissionDialog();
      }
      return false;
    }
    if (!getAudioManagerCompact().isHeadsetOrHeadphoneConnected()) {
      if (showAlert) {
        showPlugAlertDialog();
      }
      return false;
    }

    return !isMicrophoneUnavailable(showAlert);
  }

  private boolean isMicrophoneUnavailable(boolean showAlert) {
    // Returns true only when media is not being amplified and a phone call or the camera is
    // active; it shows the microphone dialog only in that case.
    if (getSoundAmplifierManager().isMediaAmplified()) {
      // If media is amplifying, no microphone is required.
      return false;
    }

    if (!(isPhoneActivated() || isCameraActivated())) {
      return false;
    }

    if (showAlert) {
      showFailedMicRequestDialog(context);
    }
    return true;
  }

  private boolean isPhoneActivated() {
    if (getHostedRegisterStatesInterpreter().isPhoneActivated()) {
      LogUtils.v(TAG, "Phone is activated");
      return true;
    } else {
      return false;
    }
  }

  private boolean isCameraActivated() {
    if (getHostedRegisterStatesInterpreter().isCameraActivated()) {
      LogUtils.v(TAG, "Camera is activated");
      return true;
    } else {
      return false;
    }
  }

  /**
   * Building the interpreter also builds its detectors and pulls in the audio manager wrapper and
   * the amplifier manager. It uses the private "AUDIO_SETTING_DATA" preferences of the stored
   * context.
   */
  private HostedRegisterStatesInterpreter getHostedRegisterStatesInterpreter() {
    if (ExceptionUtils.checkNull(hostedRegisterStatesInterpreter)) {
      hostedRegisterStatesInterpreter =
          new HostedRegisterStatesInterpreter(
              context,
              context.getSharedPreferences(
                      "AUDIO_SETTING_DATA", Context.MODE_PRIVATE) ,
              new PhoneCallDetector(
                  context,
                  getAudioManagerCompact(),
                  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)),
              new CameraStateDetector(context),
              getSoundAmplifierManager());
    }
    return hostedRegisterStatesInterpreter;
  }

  private AudioManagerCompact getAudioManagerCompact() {
    if (ExceptionUtils.checkNull(audioManagerCompact)) {
      audioManagerCompact = new AudioManagerCompact(context);
    }
    return audioManagerCompact;
  }

  private SoundAmplifierManager getSoundAmplifierManager() {
    // The manager is a process-wide singleton; initializeIfNecessary is called once per service
    // field, with the stored context.
    if (ExceptionUtils.checkNull(soundAmplifierManager)) {
      soundAmplifierManager = SoundAmplifierManagerImpl.getInstance();
      soundAmplifierManager.initializeIfNecessary(context);
    }
    return soundAmplifierManager;
  }

  private void showPermissionDialog() {
    Intent intent = new Intent(context, PermissionDialogActivity.class);
    // NEW_TASK is needed because the stored context is a service and not an activity.
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    // The receiver travels in the intent so the dialog can report the user's choice back to this
    // service.
    ResultReceiver reqPermissionReceiver = new ReqPermissionReceiver();
    intent.putExtra("REQ_PERMISSION_RECEIVER", reqPermissionReceiver);
    context.startActivity(intent);
  }

  private static void showFailedMicRequestDialog(Context context) {
    Intent intent = new Intent(context, FailedMicRequestDialogActivity.class);
    // Combining CLEAR_TASK with NEW_TASK clears any task that already holds this dialog before it
    // is shown again. The method is static because it uses only the context it is given.
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  private void showPlugAlertDialog() {
    Intent intent = new Intent(context, UnplugDialogActivity.class);
    // Same flags as the microphone dialog except CLEAR_TASK, so an existing task for this dialog
    // is not cleared.
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    context.startActivity(intent);
  }

  private void registerReceiverAudioBecomingNoisy() {
    // Guards against registering a second receiver while one is already registered.
    if (receiverAudioBecomingNoisy != null) {
      LogUtils.v(TAG, "Receiver of plug in headset had existed");
      return;
    }
    this.receiverAudioBecomingNoisy =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ExceptionUtils.checkNull(action)) {
              LogUtils.v(TAG, "Action didn't exist");
              return;
            }

            // Skips replays of a sticky broadcast delivered at registration, so only new events
            // are handled.
            if (isInitialStickyBroadcast()) {
              LogUtils.v(TAG, "Ignores the sticky broadcast");
              return;
            }
            switch (action) {
              case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                LogUtils.v(TAG, "Received audio becoming noisy");
                // The amplifier is stopped before listeners are told about the microphone change.
                handleAudioBecomingNoisy();
                getSoundAmplifierManager().broadcastMicrophoneChanged();
                break;
              default:
                break;
            }
          }
        };
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    context.registerReceiver(receiverAudioBecomingNoisy, intentFilter);
  }

  private void unregisterReceiverAudioBecomingNoisy() {
    if (ExceptionUtils.checkNull(receiverAudioBecomingNoisy)) {
      LogUtils.v(TAG, "Receiver of audio becoming noisyt didn't exist");
      return;
    }
    context.unregisterReceiver(receiverAudioBecomingNoisy);
    this.receiverAudioBecomingNoisy = null;
  }

  private void registerHeadsetCallback() {
    // The callback object is created only when absent, and the audio manager wrapper is given no
    // handler.
    if (audioOutputSourceCallback == null) {
      audioOutputSourceCallback = new AudioOutputSourceCallback(this);
    }
    getAudioManagerCompact()
        .registerAudioDeviceCallback(audioOutputSourceCallback, null /* handler */);
  }

  private void unregisterHeadsetCallback() {
    // Unregisters the current callback object and then drops it, so the next registration creates
    // a new one.
    getAudioManagerCompact().unregisterAudioDeviceCallback(audioOutputSourceCallback);
    audioOutputSourceCallback = null;
  }

  private void registerReceiverNotification() {
    // Unlike the noisy receiver, this replaces the field without checking for an existing
    // registration.
    receiverNotification =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(TAG, "receiverNotification received action: " + action);
            // Play and pause both toggle the same way; the stored config, not the action, decides
            // whether the amplifier starts or stops.
            switch (action) {
              case "com.google.android.accessibility.soundamplifier.action_play":
              case "com.google.android.accessibility.soundamplifier.action_pause":
                SoundAmplifierLogger.getInstance().logToggleServiceFromNotification();
                handleAmplifierServiceStatusChanged();
                break;
              default:
                break;
            }
          }
        };
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.google.android.accessibility.soundamplifier.action_play");
    intentFilter.addAction("com.google.android.accessibility.soundamplifier.action_pause");

    // From Android 13 on, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside
    // this app.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(receiverNotification, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiverNotification, intentFilter);
    }
  }

  private void unregisterReceiverNotification() {
    if (receiverNotification == null) {
      LogUtils.v(TAG, "ReceiverNotification is null");
      return;
    }
    context.unregisterReceiver(receiverNotification);
    receiverNotification = null;
  }

  private void registerAudioFocusChangedCallback() {
    getSoundAmplifierManager().setAudioFocusChangedCallback(audioFocusChangedCallback);
  }

  private static void releaseScreenReaderMessage() {
    ScreenReaderManager.getInstance().releaseScreenReaderMessageHandler();
  }

  private void handleAudioBecomingNoisy() {
    // Does nothing unless the flag is 1, so an unplug while the amplifier is stopped leaves the
    // state unchanged.
    boolean isListeningActivated =
        SharedPreferenceHelper.getInt(context, "ACTIVATE_STATUS", 0)
            == 1;

    if (!isListeningActivated) {
      return;
    }

    SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 0);
    getSoundAmplifierManager().stopSoundAmplifier();
  }

  /*
   * Handles if audio output device changed
   */
  void handleAudioDeviceChanged() {
    // Listeners are told about the device change before any check, even when the amplifier is not
    // running.
    getSoundAmplifierManager().broadcastMicrophoneChanged();

    boolean isListeningActivated =
        SharedPreferenceHelper.getInt(context, "ACTIVATE_STATUS", 0)
            == 1;

    // Like handleAudioBecomingNoisy, it stops the amplifier and clears the flag only when the flag
    // is 1.
    if (!isListeningActivated) {
      return;
    }

    SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 0);
    getSoundAmplifierManager().stopSoundAmplifier();
  }

  private UserConfig getUserConfig() {
    // Built once with the first stored context and never reset by releaseServices.
    if (userConfig == null) {
      userConfig = new UserConfig(context, getAudioManagerCompact());
    }
    return userConfig;
  }

  ForegroundNotificationController getForegroundNotificationController() {
    return foregroundNotificationController;
  }

  ServiceBinder getServiceBinder() {
    return serviceBinder;
  }

  private void setNotificationHeadsUp(boolean enableHeadsUp) {
    if (foregroundNotificationController != null) {
      foregroundNotificationController.setHeadsUpStatus(enableHeadsUp);
    }
  }

  private void hideNotification() {
    if (foregroundNotificationController != null) {
      foregroundNotificationController.hideNotification();
    }
  }

  private void setAudioFocusLossStatus(boolean audioFocusLoss) {
    if (foregroundNotificationController != null) {
      foregroundNotificationController.setAudioFocusLossState(audioFocusLoss);
    }
  }

  private void stopNotification() {
    // Stops the controller and clears the field, so a later onStartCommand or initServices creates
    // a new one.
    if (foregroundNotificationController != null) {
      foregroundNotificationController.stopSelf();
      foregroundNotificationController = null;
    }
  }

  /**
   * Implementation of ResultReceiver that receives the result from PermissionDialogActivity.
   */
  public class ReqPermissionReceiver extends ResultReceiver {
    public ReqPermissionReceiver() {
      // With a null handler, onReceiveResult is called on whichever thread sends the result.
      super(null);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
      super.onReceiveResult(resultCode, resultData);
      // Only RESULT_OK with "USER_FEEDBACK_DATA" equal to "ENABLE_SERVICE" runs the toggle again,
      // and the toggle repeats every permission and headset check.
      switch (resultCode) {
        case Activity.RESULT_OK:
          if (ExceptionUtils.checkNull(resultData)) {
            LogUtils.v(TAG, "ResultData was null");
            return;
          }

          String userFeedbackData = resultData.getString("USER_FEEDBACK_DATA");
          if ("ENABLE_SERVICE".equals(userFeedbackData)) {
            handleAmplifierServiceStatusChanged();
          }
          return;
        default:
          LogUtils.v(TAG, "ResultCode was not right");
          return;
      }
    }
  }

  /**
   * Class for clients to access.
   */
  public class ServiceBinder extends Binder {
    /*
     * Switches the sound amplifier state.
     */
    public void switchAmplifierState() {
      // Goes through the full permission, headset and microphone checks before acting on the
      // config.
      handleAmplifierServiceStatusChanged();
    }

    /**
     * Stops the sound amplifier.
     */
    public void disableAmplifier() {
      // Calls the manager directly, with none of the checks that switchAmplifierState runs.
      getSoundAmplifierManager().stopSoundAmplifier();
    }

    public void setVisualizeViewCallback(VisualizeViewCallback visualizeViewCallback) {
      getSoundAmplifierManager().setVisualizeViewCallback(visualizeViewCallback);
    }

    public void setNotificationHeadsUp(boolean enableHeadsUp) {
      SoundAmplifierApplicationService.this.setNotificationHeadsUp(enableHeadsUp);
    }

    public void hideNotification() {
      SoundAmplifierApplicationService.this.hideNotification();
    }

    public void stopNotification() {
      SoundAmplifierApplicationService.this.stopNotification();
    }
  }

  /**
   * Holds the service only weakly, so the registered callback does not keep a destroyed service
   * reachable. Additions and removals are both sent to the same handler.
   */
  static class AudioOutputSourceCallback extends AudioDeviceCallback {
    private final WeakReference<SoundAmplifierApplicationService> serviceRef;

    public AudioOutputSourceCallback(SoundAmplifierApplicationService outter) {
      serviceRef = new WeakReference<>(outter);
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
      LogUtils.v(TAG, "Audio devices added.");
      handleAudioDeviceChanged();
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] devices) {
      LogUtils.v(TAG, "Audio devices removed.");
      handleAudioDeviceChanged();
    }

    void handleAudioDeviceChanged() {
      // If the service has been collected, the event is logged and dropped.
      SoundAmplifierApplicationService service = serviceRef.get();

      if (service == null) {
        LogUtils.v(TAG, "service is null");
        return;
      }
      service.handleAudioDeviceChanged();
    }
  }
}
