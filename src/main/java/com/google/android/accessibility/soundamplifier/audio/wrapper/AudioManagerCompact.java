package com.google.android.accessibility.soundamplifier.audio.wrapper;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * AudioManager is for managing the audio devices. It queries for the active devices, attaches or
 * detaches audio playback callbacks, and manages the audio focus and notifies the audio devices
 * change event.
 */
public class AudioManagerCompact {

  /**
   * Stream type used in both the read and the write of updateBluetoothScoVolume.
   */
  private static final int STREAM_BLUETOOTH_SCO = 6;

  /**
   * Settings.System key read by isMonoAudioOn.
   */
  private static final String MASTER_MONO = "master_mono";

  // First audio device index of the filtered audio devices list.
  private static final int FIRST_DEVICE_INDEX = 0;

  /**
   * Returned by getCorrespondInputDeviceId when the output is null or no input device matches.
   */
  public static final int DEVICE_INVALID_ID = -1;

  private final AudioManager audioManager;

  private final Context context;

  /**
   * The context is checked before getSystemService is called on it, so a null context fails in
   * checkNotNull with a NullPointerException.
   */
  public AudioManagerCompact(Context context) {
    this(
        Preconditions.checkNotNull(context),
        (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
  }

  /**
   * Keeps the application context, so holding this object does not keep a short-lived context
   * alive.
   */
  AudioManagerCompact(Context context, AudioManager audioManager) {
    this.context = context.getApplicationContext();
    this.audioManager = audioManager;
    // setAllowedCapturePolicy exists only from Q; on older versions the capture policy is left
    // unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // Side effect of construction: other apps may not capture audio played by this app.
      audioManager.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_NONE);
    }
  }

  public int requestAudioFocus(
      AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint) {
    return audioManager.requestAudioFocus(l, streamType, durationHint);
  }

  public int requestAudioFocus(AudioFocusRequest audioFocusRequest) {
    return audioManager.requestAudioFocus(audioFocusRequest);
  }

  public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener l) {
    audioManager.abandonAudioFocus(l);
  }

  /**
   * Register a callback to receive audio playback updates.
   *
   * @param cb the AudioPlaybackCallback to register
   * @param handler the Handler that will receive the callback, can be null if on the thread for
   *     which you desire to receive the playback state updates.
   */
  public void registerAudioPlaybackCallback(
      AudioManager.AudioPlaybackCallback cb, Handler handler) {
    audioManager.registerAudioPlaybackCallback(cb, handler);
  }

  /**
   * Unregister an AudioPlaybackCallback. This does nothing if the given callback was not
   * previously registered.
   *
   * @param cb the AudioPlaybackCallback to unregister.
   */
  public void unregisterAudioPlaybackCallback(AudioManager.AudioPlaybackCallback cb) {
    audioManager.unregisterAudioPlaybackCallback(cb);
  }

  /**
   * Registers an AudioDeviceCallback to receive notifications of changes to the set of connected
   * audio devices.
   *
   * @param callback The callback to receive audio device change callbacks.
   * @param handler Specifies the Handler object for the thread into which the callback will be
   *     delivered. If null, messages will be delivered on the main thread of the process.
   */
  public void registerAudioDeviceCallback(AudioDeviceCallback callback, Handler handler) {
    audioManager.registerAudioDeviceCallback(callback, handler);
  }

  /**
   * Unregisters an AudioDeviceCallback that was previously registered by an {@link
   * #registerAudioDeviceCallback} call.
   *
   * @param callback the previously registered callback to unregister.
   */
  public void unregisterAudioDeviceCallback(AudioDeviceCallback callback) {
    audioManager.unregisterAudioDeviceCallback(callback);
  }

  /** Abandons the audio focus held by the given request. */
  public void abandonAudioFocusRequest(AudioFocusRequest audioFocusRequest) {
    audioManager.abandonAudioFocusRequest(audioFocusRequest);
  }
  /**
   * Returns true if there is at least one connected output devices.
   *
   * <p>Note: it doesn't check for input devices.
   */
  public boolean isHeadsetOrHeadphoneConnected() {
    // Counts only Bluetooth SCO/A2DP, wired and USB outputs; the built-in speaker never counts.
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices = getAllOutputDevices();
    return !filteredAudioDevices.isEmpty();
  }

  /** Returns true if there are multiple output devices connected */
  public boolean isMultipleHeadsetOrHeadphoneConnected() {
    // Each matching device counts once, so one Bluetooth headset plus one wired headset gives 2
    // and returns true.
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices = getAllOutputDevices();
    return filteredAudioDevices.size() > 1;
  }

  /** Returns total number of headset and headphone devices connected */
  public int getTotalHeadsetAndHeadphoneNum() {
    return getAllOutputDevices().size();
  }

  /** Returns true if there is at least one connected output wired device(USB or wired device). */
  public boolean isWiredOrUsbDeviceConnected() {
    ImmutableList<AudioDeviceInfoWrapper> wiredDevices = getWiredOutputDevices();
    ImmutableList<AudioDeviceInfoWrapper> usbDevices = getUsbOutputDevices();
    return !wiredDevices.isEmpty() || !usbDevices.isEmpty();
  }

  /** Returns true if there is Bluetooth audio output connected. */
  public boolean isBluetoothHeadsetOrHeadphoneConnected() {
    ImmutableList<AudioDeviceInfoWrapper> filteredBluetoothAudioDevices =
        getBluetoothOutputDevices();
    return !filteredBluetoothAudioDevices.isEmpty();
  }

  /** Gets all the audio devices that are connected given the specific flag {@code flag}. */
  public ImmutableList<AudioDeviceInfoWrapper> getDevices(int flag) {
    // The flag is one of the AudioManager.GET_DEVICES_* values; each device is wrapped, keeping
    // the platform's order.
    AudioDeviceInfo[] audioDeviceInfoList = audioManager.getDevices(flag);
    ImmutableList.Builder<AudioDeviceInfoWrapper> audioDeviceInfoWrapperBuilder =
        ImmutableList.builder();
    for (final AudioDeviceInfo audioDeviceInfo : audioDeviceInfoList) {
      audioDeviceInfoWrapperBuilder.add(new AudioDeviceInfoWrapper(audioDeviceInfo));
    }
    return audioDeviceInfoWrapperBuilder.build();
  }

  /**
   * Returns the first built-in microphone in platform order, or null when there is none.
   */
  public AudioDeviceInfoWrapper getBuiltInInputDevice() {
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices =
        getDevices(AudioManager.GET_DEVICES_INPUTS);
    for (final AudioDeviceInfoWrapper audioDeviceInfoWrapper : filteredAudioDevices) {
      int audioDeviceType = audioDeviceInfoWrapper.getType();
      if (isBuiltInDevice(audioDeviceType)) {
        return audioDeviceInfoWrapper;
      }
    }
    return null;
  }

  /** Returns true if the audio output device is wired. */
  public static boolean isWiredDevice(int audioDeviceType) {
    return audioDeviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
        || audioDeviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET;
  }

  /** Returns true if the audio output device is USB device. */
  public static boolean isUsbDevice(int audioDeviceType) {
    return audioDeviceType == AudioDeviceInfo.TYPE_USB_HEADSET
        || audioDeviceType == AudioDeviceInfo.TYPE_USB_DEVICE;
  }

  /** Returns true if the audio output device is Bluetooth A2DP or SCO device */
  public static boolean isBluetoothDeviceSupported(int audioDeviceType) {
    return audioDeviceType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        || audioDeviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
  }

  private static boolean isBuiltInDevice(int audioDeviceType) {
    return audioDeviceType == AudioDeviceInfo.TYPE_BUILTIN_MIC;
  }

  private boolean isBluetoothA2dpDeviceSupported(int audioDeviceType) {
    return audioDeviceType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;
  }

  private boolean isBluetoothScoDeviceSupported(int audioDeviceType) {
    return audioDeviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
  }

  /**
   * Returns true if the audio mode returned by {@code audioManager#getMode()} is MODE_IN_CALL,
   * MODE_IN_COMMUNICATION or MODE_RINGTONE.
   */
  public boolean isPhoneActivated() {
    int mode = audioManager.getMode();

    // Ringing counts as active, not only calls and communication sessions.
    return (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION)
        || (mode == AudioManager.MODE_RINGTONE);
  }

  /**
   * Finds corresponding input device id matching with the given device type and address. Returns
   * -1 if can't find a corresponding input device id.
   */
  public int getCorrespondInputDeviceId(AudioDeviceInfoWrapper audioOutputDevice) {
    // Only wired and USB inputs are searched, so a Bluetooth output always yields
    // DEVICE_INVALID_ID.
    if (audioOutputDevice == null) {
      return DEVICE_INVALID_ID;
    }
    for (AudioDeviceInfoWrapper audioDeviceInfoWrapper : getAllInputDevices()) {
      // Both address and type must match; for example, a wired headset output matches its
      // microphone only when that input also has type TYPE_WIRED_HEADSET.
      if (audioDeviceInfoWrapper.getAddress().equals(audioOutputDevice.getAddress())
          && audioDeviceInfoWrapper.getType() == audioOutputDevice.getType()) {
        return audioDeviceInfoWrapper.getId();
      }
    }
    return DEVICE_INVALID_ID;
  }

  /** Gets a preferred input device based on a specific device priority. */
  public AudioDeviceInfoWrapper getPreferredInputDevice() {
    ImmutableList<AudioDeviceInfoWrapper> availableInputDevices = getAllInputDevices();
    // "Priority" is the list order of getAllInputDevices: wired inputs first, then USB; returns
    // null when neither is connected.
    return availableInputDevices.isEmpty() ? null : availableInputDevices.get(FIRST_DEVICE_INDEX);
  }

  /** Gets a preferred output device based on a specific device priority. */
  public AudioDeviceInfoWrapper getPreferredOutputDevice() {
    ImmutableList<AudioDeviceInfoWrapper> availableOutputDevices = getAllOutputDevices();
    // First in order Bluetooth (SCO, then A2DP), wired, then USB; returns null when none is
    // connected.
    return availableOutputDevices.isEmpty()
        ? null
        : availableOutputDevices.get(FIRST_DEVICE_INDEX);
  }

  private ImmutableList<AudioDeviceInfoWrapper> getAllInputDevices() {
    ImmutableList.Builder<AudioDeviceInfoWrapper> allInputDevicesBuilder = ImmutableList.builder();
    // Each getter queries AudioManager again; the emptiness checks only skip adding empty lists,
    // so the order of these blocks alone decides priority.
    if (!getWiredInputDevices().isEmpty()) {
      allInputDevicesBuilder.addAll(getWiredInputDevices());
    }
    if (!getUsbInputDevices().isEmpty()) {
      allInputDevicesBuilder.addAll(getUsbInputDevices());
    }
    return allInputDevicesBuilder.build();
  }

  private ImmutableList<AudioDeviceInfoWrapper> getAllOutputDevices() {
    ImmutableList.Builder<AudioDeviceInfoWrapper> allOutputDevicesBuilder = ImmutableList.builder();
    // Bluetooth is added first, so it wins over wired and USB in getPreferredOutputDevice.
    if (!getBluetoothOutputDevices().isEmpty()) {
      allOutputDevicesBuilder.addAll(getBluetoothOutputDevices());
    }
    if (!getWiredOutputDevices().isEmpty()) {
      allOutputDevicesBuilder.addAll(getWiredOutputDevices());
    }
    if (!getUsbOutputDevices().isEmpty()) {
      allOutputDevicesBuilder.addAll(getUsbOutputDevices());
    }
    return allOutputDevicesBuilder.build();
  }

  private ImmutableList<AudioDeviceInfoWrapper> getBluetoothOutputDevices() {
    // SCO devices go before A2DP devices, so a connected SCO output becomes the preferred output.
    ImmutableList<AudioDeviceInfoWrapper> scoOutputDevices = getBluetoothScoOutputDevices();
    ImmutableList<AudioDeviceInfoWrapper> a2dpOutputDevices = getBluetoothA2dpOutputDevices();
    ImmutableList.Builder<AudioDeviceInfoWrapper> bluetoothOutputDevicesBuilder =
        ImmutableList.builder();
    bluetoothOutputDevicesBuilder.addAll(scoOutputDevices);
    bluetoothOutputDevicesBuilder.addAll(a2dpOutputDevices);
    return bluetoothOutputDevicesBuilder.build();
  }

  private ImmutableList<AudioDeviceInfoWrapper> getBluetoothA2dpOutputDevices() {
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices =
        getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    ImmutableList.Builder<AudioDeviceInfoWrapper> bluetoothOutputDevicesBuilder =
        ImmutableList.builder();
    for (final AudioDeviceInfoWrapper audioDeviceInfoWrapper : filteredAudioDevices) {
      int audioDeviceType = audioDeviceInfoWrapper.getType();
      if (isBluetoothA2dpDeviceSupported(audioDeviceType)) {
        bluetoothOutputDevicesBuilder.add(audioDeviceInfoWrapper);
      }
    }
    return bluetoothOutputDevicesBuilder.build();
  }

  /**
   * Public because callers use it directly, and isBluetoothScoAvailable depends on it.
   */
  public ImmutableList<AudioDeviceInfoWrapper> getBluetoothScoOutputDevices() {
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices =
        getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    ImmutableList.Builder<AudioDeviceInfoWrapper> bluetoothOutputDevicesBuilder =
        ImmutableList.builder();
    for (final AudioDeviceInfoWrapper audioDeviceInfoWrapper : filteredAudioDevices) {
      int audioDeviceType = audioDeviceInfoWrapper.getType();
      if (isBluetoothScoDeviceSupported(audioDeviceType)) {
        bluetoothOutputDevicesBuilder.add(audioDeviceInfoWrapper);
      }
    }
    return bluetoothOutputDevicesBuilder.build();
  }

  private ImmutableList<AudioDeviceInfoWrapper> getWiredInputDevices() {
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices =
        getDevices(AudioManager.GET_DEVICES_INPUTS);
    ImmutableList.Builder<AudioDeviceInfoWrapper> wiredInputDevicesBuilder =
        ImmutableList.builder();
    for (final AudioDeviceInfoWrapper audioDeviceInfoWrapper : filteredAudioDevices) {
      int audioDeviceType = audioDeviceInfoWrapper.getType();
      if (isWiredDevice(audioDeviceType)) {
        wiredInputDevicesBuilder.add(audioDeviceInfoWrapper);
      }
    }
    return wiredInputDevicesBuilder.build();
  }

  private ImmutableList<AudioDeviceInfoWrapper> getWiredOutputDevices() {
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices =
        getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    ImmutableList.Builder<AudioDeviceInfoWrapper> wiredOutputDevicesBuilder =
        ImmutableList.builder();
    for (final AudioDeviceInfoWrapper audioDeviceInfoWrapper : filteredAudioDevices) {
      int audioDeviceType = audioDeviceInfoWrapper.getType();
      if (isWiredDevice(audioDeviceType)) {
        wiredOutputDevicesBuilder.add(audioDeviceInfoWrapper);
      }
    }
    return wiredOutputDevicesBuilder.build();
  }

  private ImmutableList<AudioDeviceInfoWrapper> getUsbInputDevices() {
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices =
        getDevices(AudioManager.GET_DEVICES_INPUTS);
    ImmutableList.Builder<AudioDeviceInfoWrapper> usbInputDevicesBuilder = ImmutableList.builder();
    for (final AudioDeviceInfoWrapper audioDeviceInfoWrapper : filteredAudioDevices) {
      int audioDeviceType = audioDeviceInfoWrapper.getType();
      if (isUsbDevice(audioDeviceType)) {
        usbInputDevicesBuilder.add(audioDeviceInfoWrapper);
      }
    }
    return usbInputDevicesBuilder.build();
  }

  private ImmutableList<AudioDeviceInfoWrapper> getUsbOutputDevices() {
    ImmutableList<AudioDeviceInfoWrapper> filteredAudioDevices =
        getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    ImmutableList.Builder<AudioDeviceInfoWrapper> usbOutputDevicesBuilder =
        ImmutableList.builder();
    for (final AudioDeviceInfoWrapper audioDeviceInfoWrapper : filteredAudioDevices) {
      int audioDeviceType = audioDeviceInfoWrapper.getType();
      if (isUsbDevice(audioDeviceType)) {
        usbOutputDevicesBuilder.add(audioDeviceInfoWrapper);
      }
    }
    return usbOutputDevicesBuilder.build();
  }

  /**
   * Wraps every active playback configuration, keeping the order AudioManager returns.
   */
  public ImmutableList<AudioPlaybackConfigurationWrapper>
      getActivePlaybackWrapperConfigurations() {
    ImmutableList.Builder<AudioPlaybackConfigurationWrapper> configurationsBuilder =
        ImmutableList.builder();
    for (final AudioPlaybackConfiguration each : getActivePlaybackConfigurations()) {
      configurationsBuilder.add(new AudioPlaybackConfigurationWrapper(each));
    }
    return configurationsBuilder.build();
  }

  public List<AudioPlaybackConfiguration> getActivePlaybackConfigurations() {
    List<AudioPlaybackConfiguration> activePlaybackConfigurationList =
        audioManager.getActivePlaybackConfigurations();
    return activePlaybackConfigurationList;
  }

  /** Returns true if Bluetooth SCO can be used for communications. */
  public boolean isBluetoothScoAvailable() {
    // Requires both a connected SCO output and the platform reporting SCO use outside calls;
    // either one alone gives false.
    boolean hasBluetoothScoDevices = !getBluetoothScoOutputDevices().isEmpty();
    boolean isBluetoothScoEnable = audioManager.isBluetoothScoAvailableOffCall();
    return hasBluetoothScoDevices && isBluetoothScoEnable;
  }

  public boolean isBluetoothScoOn() {
    return audioManager.isBluetoothScoOn();
  }

  public boolean isBluetoothScoOutput() {
    // Because SCO is listed first, any connected SCO output makes this true.
    AudioDeviceInfoWrapper preferredDeviceWrapper = getPreferredOutputDevice();
    if (preferredDeviceWrapper == null) {
      return false;
    }
    return preferredDeviceWrapper.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
  }

  /** Returns true if the media stream is active or there is any application is playing media. */
  public boolean isMediaStreamActive() {
    return audioManager.isMusicActive();
  }

  /** Call this function to start Bluetooth Sco streaming and update the Bluetooth Audio State. */
  public void startBluetoothSco() {
    // Starts the SCO link first, then marks SCO as on; stopBluetoothSco undoes the same steps in
    // the same order.
    audioManager.startBluetoothSco();
    audioManager.setBluetoothScoOn(true);
  }

  /** Call this function to stop Bluetooth Sco streaming and update the Bluetooth Audio State. */
  public void stopBluetoothSco() {
    audioManager.stopBluetoothSco();
    audioManager.setBluetoothScoOn(false);
  }

  public void updateBluetoothScoVolume() {
    // Re-applies the current Bluetooth SCO stream volume.
    audioManager.setStreamVolume(
        STREAM_BLUETOOTH_SCO,
        audioManager.getStreamVolume(STREAM_BLUETOOTH_SCO),
        AudioManager.FLAG_SHOW_UI);
  }

  // Return true if the audio output device is Bluetooth SCO or mono mode is on.
  public boolean isMonoAudioOutputDevice() {
    // Either condition alone is enough; an SCO route is treated as mono output.
    return isMonoAudioOn() || isBluetoothScoOn();
  }

  private boolean isMonoAudioOn() {
    ContentResolver contentResolver = context.getContentResolver();
    // A missing setting reads as 0 and counts as off; only the exact value 1 counts as on.
    return Settings.System.getInt(contentResolver, MASTER_MONO, 0) == 1;
  }
}
