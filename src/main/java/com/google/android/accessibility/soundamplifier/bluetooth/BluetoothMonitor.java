/*
 * Watches Bluetooth adapter and A2DP connection broadcasts and keeps A2DP and headset profile
 * proxies, so the sound amplifier is restarted or stopped when the audio output changes. start()
 * registers the broadcast receiver and requests both proxies, which arrive later through the
 * service listener; stop() unregisters the receiver and closes whichever proxies have arrived.
 * Connection queries read those proxies: below Android P they look for any connected device, and
 * from P on they ask each profile, through reflection, for an active device. The broadcast
 * handlers read the "ACTIVATE_STATUS" preference, where 1 means listening is active, together with
 * the audio manager state to choose between restarting, stopping or doing nothing.
 */
package com.google.android.accessibility.soundamplifier.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.bluetooth.wrapper.BluetoothAdapterWrapper;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManagerImpl;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.common.base.Preconditions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** A listener to monitor a2dp and headset connectivity. */
public class BluetoothMonitor {
  private static final String TAG = "BluetoothMonitor";
  /**
   * Fallback for a missing state extra; -1 equals none of the Bluetooth state constants, so an
   * intent without the extra triggers no handler.
   */
  private static final int STATE_DEF_VALUE = -1;
  private static BluetoothMonitor bluetoothMonitor;

  /** The app's {@link Context}. */
  private final Context context;

  private final SoundAmplifierManagerImpl soundAmplifierManagerImpl;
  private final BluetoothAdapterWrapper bluetoothAdapterWrapper;
  private final AudioManagerCompact audioManagerCompact;
  /**
   * Records which receivers are currently registered so unregisterReceiver can skip a receiver
   * that was never registered or was already removed.
   */
  List<BroadcastReceiver> receivers = new ArrayList<>();

  /**
   * Both proxies stay null until onServiceConnected delivers them, and nothing here resets them,
   * so after stop() they still refer to the closed proxies until a later start() replaces them.
   */
  BluetoothHeadsetProxy headsetProxy;
  BluetoothA2dpProxy a2dpProxy;

  /**
   * Each getProfileProxy request in createProfileProxy is answered here once per profile; a new
   * callback replaces the stored wrapper for that profile.
   */
  final BluetoothProfile.ServiceListener serviceListener =
      new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
          LogUtils.v(TAG, "onServiceConnected> profile: " + profile);
          if (profile == BluetoothProfile.A2DP) {
            final BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) proxy;
            a2dpProxy = new BluetoothA2dpProxy(bluetoothA2dp);
          }
          if (profile == BluetoothProfile.HEADSET) {
            // Get operating headset
            final BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) proxy;
            headsetProxy = new BluetoothHeadsetProxy(bluetoothHeadset);
          }
        }

        @Override
        public void onServiceDisconnected(int profile) {
          LogUtils.v(TAG, "onServiceDisconnected> profile: " + profile);
        }
      };

  /**
   * Turns the action string into a numeric id, then dispatches on it; the filter built in
   * registerReceiver admits only the two actions mapped here.
   */
  final BroadcastReceiver receiverBluetooth =
      new BroadcastReceiver() {
        /** Receives intent for bluetooth state. */
        @Override
        public void onReceive(Context context, Intent intent) {
          final String action = intent.getAction();
          final int actionId;
          switch (action) {
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
              actionId = 0;
              break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
              actionId = 1;
              break;
            default:
              actionId = -1;
          }
          switch (actionId) {
            case 0:
              // Intermediate A2DP states such as connecting or disconnecting match neither branch
              // and are ignored.
              int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, STATE_DEF_VALUE);
              if (state == BluetoothA2dp.STATE_CONNECTED) {
                onA2dpStateConnected();
              } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                onA2dpStateDisconnected();
              }
              break;
            case 1:
              // Only the adapter reaching the fully off state acts; turning on, turning off and on
              // are ignored.
              if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, STATE_DEF_VALUE)
                  == BluetoothAdapter.STATE_OFF) {
                onAdapterStateOff();
              }
              break;
            default:
              throw new IllegalStateException("Unexpected action: " + action);
          }
        }
      };

  /** Returns the singleton instance, creating it on first use. */
  public static synchronized BluetoothMonitor getInstance(Context context) {
    if (ExceptionUtils.checkNull(bluetoothMonitor)) {
      bluetoothMonitor = new BluetoothMonitor(context);
    }

    return bluetoothMonitor;
  }

  /** Constructor. */
  private BluetoothMonitor(Context context) {
    // BluetoothAdapter.getDefaultAdapter() returns null on a device without Bluetooth, and
    // checkNotNull then throws NullPointerException, so the singleton cannot be built there.
    this(
        Preconditions.checkNotNull(context),
        new BluetoothAdapterWrapper(
            Preconditions.checkNotNull(BluetoothAdapter.getDefaultAdapter())),
        new AudioManagerCompact(context),
        SoundAmplifierManagerImpl.getInstance());
    // Runs after delegation, so the manager is initialized with the caller's context once the
    // fields are set.
    SoundAmplifierManagerImpl.getInstance().initializeIfNecessary(context);
  }

  /**
   * Constructor.
   *
   * <p>This version of the constructor takes the {@link BluetoothAdapterWrapper}, {@link
   * AudioManagerCompact} and {@link SoundAmplifierManagerImpl} instances directly.
   */
  BluetoothMonitor(
      Context context,
      BluetoothAdapterWrapper bluetoothAdapter,
      AudioManagerCompact audioManagerCompact,
      SoundAmplifierManagerImpl soundAmplifierManagerImpl) {
    // Keeping the application context means the long-lived singleton does not hold on to a
    // shorter-lived context; receiver registration and preference access both use it.
    this.context = context.getApplicationContext();
    this.bluetoothAdapterWrapper = bluetoothAdapter;
    this.audioManagerCompact = audioManagerCompact;
    this.soundAmplifierManagerImpl = soundAmplifierManagerImpl;
  }

  /**
   * Proxies are delivered asynchronously, so a connection query right after start() can find both
   * proxies null and report false.
   */
  public void start() {
    registerReceiver();
    createProfileProxy();
  }

  public void stop() {
    unregisterReceiver();
    closeProfileProxy();
  }

  private void createProfileProxy() {
    bluetoothAdapterWrapper.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
    bluetoothAdapterWrapper.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
  }

  /**
   * Below API 28 any connected A2DP or headset device counts; from 28 on a device must be the
   * active one, so headphones that are connected but not selected for output give true on older
   * versions and false on newer ones.
   */
  public boolean isBluetoothDeviceConnectedOrActivated() {
    boolean connected =
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            ? isBluetoothDeviceConnected()
            : isBluetoothDeviceActivated();

    return connected;
  }

  /** Returns {@code true} if the A2DP or headset profile currently has an active device. */
  private boolean isBluetoothDeviceActivated() {
    // getActiveDevice returns null when reflection fails, so a failure reads the same as having no
    // active device.
    final boolean isA2dpActivated = a2dpProxy != null && a2dpProxy.getActiveDevice() != null;
    final boolean isHeadsetActivated = headsetProxy != null && headsetProxy.getActiveDevice() != null;

    return isA2dpActivated || isHeadsetActivated;
  }

  private boolean isBluetoothDeviceConnected() {
    return isDeviceConnected(BluetoothProfile.A2DP)
        || isDeviceConnected(BluetoothProfile.HEADSET);
  }

  /**
   * Within this class it is called only with A2DP or HEADSET, so the default branch is not reached
   * from here.
   */
  private boolean isDeviceConnected(int profileType) {
    switch (profileType) {
      case BluetoothProfile.A2DP:
        return isA2dpConnected();
      case BluetoothProfile.HEADSET:
        return isHeadsetConnected();
      default:
        // Can't connect to other profiles.
        throw new IllegalStateException("Unexpected profile: " + profileType);
    }
  }

  private boolean isA2dpConnected() {
    if (ExceptionUtils.checkNull(a2dpProxy)) {
      LogUtils.d(TAG, "A2dpProxy doesn't exist");
      return false;
    }

    // An empty list from the profile means no device is connected on it.
    return !a2dpProxy.getConnectedDevices().isEmpty();
  }

  private boolean isHeadsetConnected() {
    if (ExceptionUtils.checkNull(headsetProxy)) {
      LogUtils.d(TAG, "HeadsetProxy doesn't exist");
      return false;
    }

    return !headsetProxy.getConnectedDevices().isEmpty();
  }

  private void closeProfileProxy() {
    // Close operating A2DP
    closeProxy(BluetoothProfile.A2DP);

    // Close operating headset
    closeProxy(BluetoothProfile.HEADSET);
  }

  private void closeProxy(int profile) {
    switch (profile) {
      case BluetoothProfile.A2DP:
        closeA2dp();
        break;
      case BluetoothProfile.HEADSET:
        closeHeadset();
        break;
      default:
        // Can't connect to other profiles.
        throw new IllegalStateException("Unexpected profile: " + profile);
    }
  }

  private void closeA2dp() {
    if (ExceptionUtils.checkNull(a2dpProxy)) {
      LogUtils.d(TAG, "A2dpProxy doesn't exist");
      return;
    }
    // The platform proxy object, not the wrapper, is handed back to the adapter to release the
    // profile connection.
    bluetoothAdapterWrapper.closeProfileProxy(BluetoothProfile.A2DP, a2dpProxy.getBluetoothA2dp());
  }

  private void closeHeadset() {
    if (ExceptionUtils.checkNull(headsetProxy)) {
      LogUtils.d(TAG, "HeadsetProxy doesn't exist");
      return;
    }
    bluetoothAdapterWrapper.closeProfileProxy(BluetoothProfile.HEADSET, headsetProxy.getBluetoothHeadset());
  }

  /**
   * Wraps the platform A2DP proxy; connected devices come from the public API, while active-device
   * access goes through reflection with errors logged and swallowed.
   */
  static class BluetoothA2dpProxy {
    private final BluetoothA2dp bluetoothA2dp;

    BluetoothA2dpProxy(BluetoothA2dp bluetoothA2dp) {
      this.bluetoothA2dp = bluetoothA2dp;
    }

    BluetoothA2dp getBluetoothA2dp() {
      return bluetoothA2dp;
    }

    List<BluetoothDevice> getConnectedDevices() {
      return bluetoothA2dp.getConnectedDevices();
    }

    /**
     * Calls setActiveDevice with a null device through reflection; any exception, including a
     * method absent on the running platform, is logged and ignored.
     */
    void clearActiveDevice() {
      try {
        Method setActiveDeviceMethod = BluetoothA2dp.class.getDeclaredMethod("setActiveDevice", BluetoothDevice.class);
        setActiveDeviceMethod.setAccessible(true);
        setActiveDeviceMethod.invoke(bluetoothA2dp, (BluetoothDevice) null);
      } catch (Exception e) {
        LogUtils.e(TAG, "Exception: " + e);
      }
    }

    /**
     * Yields the active device or null, and null also covers every reflection failure, so callers
     * cannot tell the two apart.
     */
    Object getActiveDevice() {
      try {
        Method getActiveDeviceMethod = BluetoothA2dp.class.getDeclaredMethod("getActiveDevice");
        getActiveDeviceMethod.setAccessible(true);
        return getActiveDeviceMethod.invoke(bluetoothA2dp);
      } catch (Exception e) {
        LogUtils.e(TAG, "Exception: " + e);
        return null;
      }
    }
  }

  /**
   * Same wrapping as the A2DP proxy, applied to the headset profile.
   */
  static class BluetoothHeadsetProxy {
    private final BluetoothHeadset bluetoothHeadset;

    BluetoothHeadsetProxy(BluetoothHeadset bluetoothHeadset) {
      this.bluetoothHeadset = bluetoothHeadset;
    }

    BluetoothHeadset getBluetoothHeadset() {
      return bluetoothHeadset;
    }

    List<BluetoothDevice> getConnectedDevices() {
      return bluetoothHeadset.getConnectedDevices();
    }

    void clearActiveDevice() {
      try {
        Method setActiveDeviceMethod = BluetoothHeadset.class.getDeclaredMethod("setActiveDevice", BluetoothDevice.class);
        setActiveDeviceMethod.setAccessible(true);
        setActiveDeviceMethod.invoke(bluetoothHeadset, (BluetoothDevice) null);
      } catch (Exception e) {
        LogUtils.e(TAG, "Exception: " + e);
      }
    }

    Object getActiveDevice() {
      try {
        Method getActiveDeviceMethod = BluetoothHeadset.class.getDeclaredMethod("getActiveDevice");
        getActiveDeviceMethod.setAccessible(true);
        return getActiveDeviceMethod.invoke(bluetoothHeadset);
      } catch (Exception e) {
        LogUtils.e(TAG, "Exception: " + e);
        return null;
      }
    }
  }

  /**
   * Restarts only when the stored flag is 1 and the audio manager reports a headset or headphone;
   * with ACTIVATE_STATUS at 0, or at 1 with nothing detected, nothing changes.
   */
  private void onA2dpStateConnected() {
    LogUtils.v(TAG, "onA2dpStateConnected> ");

    final int listeningActivated = SharedPreferenceHelper.getInt(
        context, "ACTIVATE_STATUS", 0);
    final boolean isListeningActivated = listeningActivated == 1;

    final boolean isHeadsetOrHeadphoneConnected = audioManagerCompact.isHeadsetOrHeadphoneConnected();

    if (isListeningActivated && isHeadsetOrHeadphoneConnected) {
      soundAmplifierManagerImpl.restartSoundAmplifier();
    }
  }

  private void onA2dpStateDisconnected() {
    LogUtils.v(TAG, "onA2dpStateDisconnected> ");
    checkAndRestartSoundAmplifier();
  }

  private void onAdapterStateOff() {
    LogUtils.v(TAG, "onAdapterStateOff> ");
    checkAndRestartSoundAmplifier();
  }

  /**
   * Shared by A2DP disconnect and adapter off: when listening is active and a wired or USB device
   * remains, the amplifier restarts; with neither present, the flag is cleared and the amplifier
   * stopped.
   */
  private void checkAndRestartSoundAmplifier() {
    final int listeningActivated = SharedPreferenceHelper.getInt(
        context, "ACTIVATE_STATUS", 0);
    final boolean isListeningActivated = listeningActivated == 1;
    if (!isListeningActivated) {
      return;
    }

    if (audioManagerCompact.isWiredOrUsbDeviceConnected()) {
      soundAmplifierManagerImpl.restartSoundAmplifier();
    } else {
      // Clearing the flag also means a later A2DP connect broadcast will not restart the
      // amplifier, since onA2dpStateConnected requires the value 1.
      SharedPreferenceHelper.setInt(
          context, "ACTIVATE_STATUS", 0);
      soundAmplifierManagerImpl.stopSoundAmplifier();
    }
  }

  /** Registers broadcast receiver for several broadcasts. */
  private void registerReceiver() {
    // These two actions are exactly the ones onReceive maps to ids 1 and 0.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
    context.registerReceiver(receiverBluetooth, intentFilter);
    receivers.add(receiverBluetooth);
  }

  private void unregisterReceiver() {
    // Guarding on the list means stop() without a prior start(), or a second stop(), never reaches
    // Context.unregisterReceiver, which throws IllegalArgumentException for an unregistered
    // receiver.
    if (isReceiverRegistered(receiverBluetooth)) {
      receivers.remove(receiverBluetooth);
      context.unregisterReceiver(receiverBluetooth);
    }
  }

  /** Checks if the broadcast receiver has been registered or not. */
  private boolean isReceiverRegistered(BroadcastReceiver receiver) {
    return receivers.contains(receiver);
  }
}
