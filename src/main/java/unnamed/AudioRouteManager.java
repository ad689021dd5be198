/*
 * Asks AudioManager for input (flag 1) or output (flag 2) devices, wraps each as
 * AudioDeviceInfoWrapper, and filters them by AudioDeviceInfo type codes into ordered lists.
 * Output lists put Bluetooth SCO first, then A2DP, then wired, then USB and dock, and
 * getFirstWiredInput and isFirstDeviceBluetooth read the head of that order. Input lists put wired
 * before USB and dock. Every query calls getDevices afresh, so results reflect the devices
 * connected at call time. Nothing is cached apart from the manager and application context set in
 * the constructor, which also sets the capture policy on API 29 and above.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;
import com.google.common.collect.ImmutableList;

import java.util.Comparator;
import java.util.List;

/**
 * Wraps AudioManager to list devices as AudioDeviceInfoWrapper entries and to answer routing
 * questions.
 * Device types are AudioDeviceInfo constants.
 */
public final class AudioRouteManager {
    /**
     * Orders wrappers by ascending device id.
     */
    public static final Comparator DEVICE_COMPARATOR = Comparator.comparingInt(AudioDeviceInfoWrapper::getId);
    public final AudioManager audioManager;
    public final Context context;
    /**
     * Input devices (flag 1) whose type passes isUsbType: USB device 11, dock 13 or USB headset
     * 22.
     */
    private final ImmutableList getPreferredInputDevices() {
        List list = getDevices(1);
        ImmutableList.Builder builder = ImmutableList.builder();
        int count = list.size();
        for(int i = 0; i < count; i++) {
            AudioDeviceInfoWrapper device = (AudioDeviceInfoWrapper)list.get(i);
            if(AudioRouteManager.isUsbType(device.getType())) {
                builder.add(device);
            }
        }
        ImmutableList devices = builder.build();
        return devices;
    }
    /**
     * Same USB and dock filter as getPreferredInputDevices, applied to output devices (flag 2).
     */
    private final ImmutableList getPreferredOutputDevices() {
        List list = getDevices(2);
        ImmutableList.Builder builder = ImmutableList.builder();
        int count = list.size();
        for(int i = 0; i < count; i++) {
            AudioDeviceInfoWrapper device = (AudioDeviceInfoWrapper)list.get(i);
            if(AudioRouteManager.isUsbType(device.getType())) {
                builder.add(device);
            }
        }
        ImmutableList devices = builder.build();
        return devices;
    }
    /**
     * Input devices whose type is wired headset 3 or wired headphones 4.
     */
    private final ImmutableList getActiveInputDevices() {
        List list = getDevices(1);
        ImmutableList.Builder builder = ImmutableList.builder();
        int count = list.size();
        for(int i = 0; i < count; i++) {
            AudioDeviceInfoWrapper device = (AudioDeviceInfoWrapper)list.get(i);
            if(AudioRouteManager.isWiredType(device.getType())) {
                builder.add(device);
            }
        }
        ImmutableList devices = builder.build();
        return devices;
    }
    /**
     * Same wired filter as getActiveInputDevices, applied to output devices.
     */
    private final ImmutableList getActiveOutputDevices() {
        List list = getDevices(2);
        ImmutableList.Builder builder = ImmutableList.builder();
        int count = list.size();
        for(int i = 0; i < count; i++) {
            AudioDeviceInfoWrapper device = (AudioDeviceInfoWrapper)list.get(i);
            if(AudioRouteManager.isWiredType(device.getType())) {
                builder.add(device);
            }
        }
        ImmutableList devices = builder.build();
        return devices;
    }
    /**
     * Lists input devices (flag 1): wired (3, 4) first, then USB and dock. Each helper runs twice,
     * once for the emptiness check and once to add, so each group queries the device list twice.
     */
    public final ImmutableList getWiredOutputs() {
        ImmutableList.Builder builder = ImmutableList.builder();
        if(!this.getActiveInputDevices().isEmpty()) {
            builder.addAll(this.getActiveInputDevices());
        }
        if(!this.getPreferredInputDevices().isEmpty()) {
            builder.addAll(this.getPreferredInputDevices());
        }
        return builder.build();
    }
    /**
     * Order sets priority for getFirstWiredInput: Bluetooth first, then wired (3, 4), then USB and
     * dock. The type groups do not overlap, so no device is added twice.
     */
    public final ImmutableList getWiredInputs() {
        // Example: with an SCO headset (7), an A2DP speaker (8) and wired headphones (4) connected
        // as outputs, the result is [SCO, A2DP, headphones].
        ImmutableList.Builder builder = ImmutableList.builder();
        if(!this.getBluetoothOutputDevices().isEmpty()) {
            builder.addAll(this.getBluetoothOutputDevices());
        }
        if(!this.getActiveOutputDevices().isEmpty()) {
            builder.addAll(this.getActiveOutputDevices());
        }
        if(!this.getPreferredOutputDevices().isEmpty()) {
            builder.addAll(this.getPreferredOutputDevices());
        }
        return builder.build();
    }
    /**
     * SCO (7) devices are added before A2DP (8) ones, so SCO wins getFirstWiredInput when both are
     * connected.
     */
    public final ImmutableList getBluetoothOutputDevices() {
        ImmutableList.Builder builder = ImmutableList.builder();
        // getBluetoothInputs supplies the SCO (7) output devices.
        builder.addAll(this.getBluetoothInputs());
        List list = getDevices(2);
        ImmutableList.Builder a2dpBuilder = ImmutableList.builder();
        int count = list.size();
        for(int i = 0; i < count; i++) {
            AudioDeviceInfoWrapper device = (AudioDeviceInfoWrapper)list.get(i);
            if(device.getType() == 8) {
                a2dpBuilder.add(device);
            }
        }
        builder.addAll(a2dpBuilder.build());
        return builder.build();
    }
    /**
     * Filters output devices (flag 2) for Bluetooth SCO type 7.
     */
    public final ImmutableList getBluetoothInputs() {
        List list = getDevices(2);
        ImmutableList.Builder builder = ImmutableList.builder();
        int count = list.size();
        for(int i = 0; i < count; i++) {
            AudioDeviceInfoWrapper device = (AudioDeviceInfoWrapper)list.get(i);
            if(device.getType() == 7) {
                builder.add(device);
            }
        }
        ImmutableList devices = builder.build();
        return devices;
    }
    /**
     * The flag goes straight to AudioManager.getDevices: 1 for inputs, 2 for outputs, 3 for both.
     * Wrappers keep AudioManager's order, which sets the order within each filtered group.
     */
    public final ImmutableList getDevices(int outputs_or_inputs) {
        AudioDeviceInfo[] devices = audioManager.getDevices(outputs_or_inputs);
        ImmutableList.Builder builder = ImmutableList.builder();
        for (AudioDeviceInfo device :  devices) {
            builder.add(new AudioDeviceInfoWrapper(device));
        }
        return builder.build();
    }
    /**
     * Ends the SCO audio link and also clears the SCO routing flag.
     */
    public final void stopBluetoothSco() {
        this.audioManager.stopBluetoothSco();
        this.audioManager.setBluetoothScoOn(false);
    }
    public AudioRouteManager(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        // Only the application context is kept, so the instance does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.audioManager = audioManager;
        if(Build.VERSION.SDK_INT >= 29) {
            // 3: no other app may capture this app's audio
            this.audioManager.setAllowedCapturePolicy(3);
        }
    }
    public final boolean isBluetoothScoOn() {
        boolean result = this.audioManager.isBluetoothScoOn();
        return result;
    }
    /**
     * False when getWiredInputs is empty. True only if its head is SCO (7), so a route with A2DP
     * alone gives false.
     */
    public final boolean isFirstDeviceBluetooth() {
        AudioDeviceInfoWrapper device = this.getFirstWiredInput();
        if(device == null) {
            return false;
        }
        return device.getType() == 7;
    }
    /**
     * Scans the input devices from getWiredOutputs and returns true on the first wired headset (3)
     * or USB headset (22). Wired headphones (4), USB device (11) and dock (13) do not count.
     */
    public final boolean isWiredOrUsbOutput() {
        List list = this.getWiredOutputs();
        int count = list.size();
        for(int i = 0; i < count; i++) {
            AudioDeviceInfoWrapper device = (AudioDeviceInfoWrapper)list.get(i);
            if(device.getType() == 3 || device.getType() == 22) {
                return true;
            }
        }
        return false;
    }
    public final boolean hasWiredInputs() {
        // XOR with true negates, so this is true when getWiredInputs holds at least one device.
        return this.getWiredInputs().isEmpty() ^ true;
    }
    public final boolean isMusicPlaying() {
        boolean result = this.audioManager.isMusicActive();
        return result;
    }
    public final boolean isInCall() {
        // Modes 1, 2 and 3 are ringtone, in call and in communication; normal mode 0 returns
        // false.
        int mode = this.audioManager.getMode();
        return mode == 1 || mode == 2 || mode == 3;
    }
    public final void registerDeviceCallback(AudioDeviceCallback deviceCallback) {
        // With a null handler, callbacks run on the main looper.
        this.audioManager.registerAudioDeviceCallback(deviceCallback, null);
    }
    /**
     * Returns null when no matching device is connected, so callers must check.
     */
    public final AudioDeviceInfoWrapper getFirstWiredInput() {
        ImmutableList devices = getWiredInputs();
        if(devices.isEmpty()) {
            return null;
        }
        return (AudioDeviceInfoWrapper)devices.get(0);
    }
    public static boolean isUsbType(int inputType) {
        // True only for 22 (USB headset), 11 (USB device) and 13 (dock).
        if(!(inputType == 22 || inputType == 11 || inputType == 13)) {
            return false;
        }
        return true;
    }
    public static boolean isWiredType(int outputType) {
        boolean device_type_r;
        // True only for 3 (wired headset) and 4 (wired headphones).
        if(outputType != 3 && outputType != 4) {
            device_type_r = false;
        }
        else {
            device_type_r = true;
        }
        return device_type_r;
    }
    /**
     * Bluetooth SCO (7) or A2DP (8).
     */
    public static boolean isBluetoothType(int type) {
        return type == 7 || type == 8;
    }
}
