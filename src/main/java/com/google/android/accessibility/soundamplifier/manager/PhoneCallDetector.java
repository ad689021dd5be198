/*
 * Stops and restarts the sound amplifier around phone calls. A PhoneStateListener receives
 * call-state changes; when a call starts while the user config reports the amplifier activated, or
 * ends while it reports suspended, a status is written to shared preferences and a delayed message
 * goes to a handler on a background thread, which then calls the shared SoundAmplifierManager to
 * stop or start. startListenPhoneState and stopListenPhoneState open and close this flow, and
 * neither touches the listener when phone permissions are missing.
 */
package com.google.android.accessibility.soundamplifier.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.config.UserConfig;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.android.accessibility.soundamplifier.utils.PermissionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Detects the call state based on telephone state. */
public class PhoneCallDetector {

  private static final String TAG = "PhoneCallDetector";
  private final Context context;
  private Handler phoneHandler;
  private UserConfig userConfig;
  private HandlerThread phoneHandlerThread;
  private final AudioManagerCompact audioManagerCompact;
  SoundAmplifierManager soundAmplifierManager;
  private final TelephonyManager telephonyManager;
  private final PhoneCallStateHolder phoneCallStateHolder;
  /**
   * Last call state acted on; each new report is compared with it so a repeated state is ignored.
   */
  private int lastCallState;
  /**
   * Delay in milliseconds between a call-state change and the amplifier action it triggers.
   */
  private static final int DELAY_MILLISECOND_TIME = 500;

  /** Message for calling actions after stop and resume the service. */
  @IntDef({
    SoundAmplifierPhoneAction.SERVICE_RESUME,
    SoundAmplifierPhoneAction.SERVICE_STOP
  })
  @Retention(RetentionPolicy.SOURCE)
  @interface SoundAmplifierPhoneAction {
    int SERVICE_RESUME = 0;
    int SERVICE_STOP = 1;
  }

  public PhoneCallDetector(
      Context context,
      AudioManagerCompact audioManagerCompact,
      TelephonyManager telephonyManager) {
    this.context = context;
    this.audioManagerCompact = audioManagerCompact;
    this.telephonyManager = telephonyManager;
    phoneCallStateHolder = new PhoneCallStateHolder();
  }

  /** Handles the message of sound amplifier actions. */
  class PhoneActionHandler extends Handler {

    PhoneActionHandler(@NonNull Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
      super.handleMessage(message);
      // Runs on the background phone handler thread, 500 ms after the call-state change that
      // posted the message.
      switch (message.what) {
        case SoundAmplifierPhoneAction.SERVICE_RESUME:
          getSoundAmplifierManager().startSoundAmplifier();
          break;
        case SoundAmplifierPhoneAction.SERVICE_STOP:
          getSoundAmplifierManager().stopSoundAmplifierWithoutStopScoBluetooth();
          break;
        default:
          throw new IllegalStateException("Illegal message " + message.what);
      }
    }
  }

  /** Returns the last phone call state. */
  public int getLastCallState() {
    return lastCallState;
  }

  /** Listens to phone call state. */
  public void startListenPhoneState() {
    LogUtils.d(TAG, "Start to listen phone state");
    if (!PermissionUtils.isPhonePermissionsGranted(context)) {
      return;
    }
    // Resetting to idle before registering means an idle state reported at registration is
    // skipped, while a call already ringing or in progress is handled as a call start.
    lastCallState = TelephonyManager.CALL_STATE_IDLE;
    telephonyManager.listen(phoneCallStateHolder, PhoneStateListener.LISTEN_CALL_STATE);
  }

  /** Stops listening phone call state. */
  public void stopListenPhoneState() {
    // The thread is quit before the permission check, so it is torn down even when permission is
    // missing; quitting drops any action still queued, and the next send builds a new thread.
    if (phoneHandlerThread != null) {
      phoneHandlerThread.quit();
      phoneHandlerThread = null;
      phoneHandler = null;
    }
    if (!PermissionUtils.isPhonePermissionsGranted(context)) {
      return;
    }
    LogUtils.d(TAG, "Stop to listen phone state");
    telephonyManager.listen(phoneCallStateHolder, PhoneStateListener.LISTEN_NONE);
  }

  /** Lazily initializes the SoundAmplifierManager. */
  @NonNull
  private SoundAmplifierManager getSoundAmplifierManager() {
    // Fetched from the shared instance and initialized with this context once, on first use.
    if (ExceptionUtils.checkNull(soundAmplifierManager)) {
      soundAmplifierManager = SoundAmplifierManagerImpl.getInstance();
      soundAmplifierManager.initializeIfNecessary(context);
    }
    return soundAmplifierManager;
  }

  /** Lazily initializes the user config. */
  private UserConfig getUserConfig() {
    if (userConfig == null) {
      userConfig = new UserConfig(context, audioManagerCompact);
    }
    return userConfig;
  }

  /** Returns true when the current state is calling or ringing. */
  public boolean isPhoneActivated() {
    return audioManagerCompact.isPhoneActivated();
  }

  @VisibleForTesting
  PhoneCallStateHolder getPhoneCallStateHolder() {
    return phoneCallStateHolder;
  }

  @VisibleForTesting
  Handler getPhoneHandler() {
    return phoneHandler;
  }

  /** Listens to phone call state change. */
  class PhoneCallStateHolder extends PhoneStateListener {

    private boolean shouldResume = false;

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
      super.onCallStateChanged(state, phoneNumber);
      LogUtils.d(
          TAG,
          "Call state changed state: " + state + "/ lastCall state: " + lastCallState
      );

      // For example, two IDLE reports in a row leave everything unchanged on the second one.
      if (state == lastCallState) {
        return;
      }

      // Tracing IDLE, RINGING, OFFHOOK, IDLE: RINGING and OFFHOOK each call handleCallStarted and
      // set shouldResume, and the final IDLE calls handleCallEnded once and clears the flag.
      switch (state) {
        case TelephonyManager.CALL_STATE_OFFHOOK:
        case TelephonyManager.CALL_STATE_RINGING:
          handleCallStarted();
          shouldResume = true;
          break;
        case TelephonyManager.CALL_STATE_IDLE:
          if (shouldResume) {
            handleCallEnded();
          }
          shouldResume = false;
          break;
        default:
          throw new IllegalStateException("Illegal phone state " + state);
      }
      // Updated only after the switch completes, so an unknown state throws and leaves the last
      // state unchanged.
      lastCallState = state;
    }

    /** When the call turns to idle, it will resume the sound amplifier service. */
    private void handleCallEnded() {
      if (getUserConfig().isSuspended()) {
        // Stores 1 in ACTIVATE_STATUS before posting the resume; nothing happens unless the config
        // reports the amplifier suspended.
        SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 1);
        sendSoundAmplifierPhoneActionMessage(SoundAmplifierPhoneAction.SERVICE_RESUME);
      }
    }

    /** When call ringing or calling, it will stop the sound amplifier service. */
    private void handleCallStarted() {
      if (getUserConfig().isActivated()) {
        // Stores 2 in ACTIVATE_STATUS before posting the stop; nothing happens unless the config
        // reports the amplifier activated.
        SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 2);
        sendSoundAmplifierPhoneActionMessage(SoundAmplifierPhoneAction.SERVICE_STOP);
      }
    }

    /** Sends the message about the sound amplifier actions. */
    private void sendSoundAmplifierPhoneActionMessage(@SoundAmplifierPhoneAction int action) {
      // The handler thread starts on the first action message, or on the first one after
      // stopListenPhoneState quit it.
      if (ExceptionUtils.checkNull(phoneHandler)) {
        phoneHandlerThread = new HandlerThread("HandlerPhoneActionThread");
        phoneHandlerThread.start();
        phoneHandler = new PhoneActionHandler(phoneHandlerThread.getLooper());
      }
      phoneHandler.sendEmptyMessageDelayed(action, DELAY_MILLISECOND_TIME);
    }
  }
}
