/*
 * Wraps the platform AudioManager to list audio devices for a direction flag, filter them by type
 * code into AudioDeviceList results, and answer simple routing queries. listDevices is the only
 * call into getDevices. The Bluetooth, wired/USB, input and output lists are all built by
 * filtering its result, and getFirstInputDevice and the boolean checks sit on top of those lists.
 * Every query asks the platform again, so results reflect the devices present at call time and
 * nothing is cached between calls.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.Comparator;
import java.util.List;

public final class AudioDeviceRouter {
    public static final Comparator DEVICE_ORDER = new IndexedComparator(4);
    public final Context appContext;
    public final AudioManager audioManager;

    public AudioDeviceRouter(Context context) {
        AudioManager systemService = (AudioManager) context.getSystemService("audio");
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.audioManager = systemService;
        // The capture policy is applied once, as a side effect of constructing a router, not on
        // each query.
        this.audioManager.setAllowedCapturePolicy(3);
    }

    /**
     * The Bluetooth, USB and wired code sets share no values, so a device matches at most one of
     * them. This is why the loops below can test wired and USB separately without adding a device
     * twice.
     */
    public static boolean isBluetoothType(int type) {
        return type == 7 || type == 26;
    }

    public static boolean isUsbType(int type) {
        return type == 22 || type == 11 || type == 13;
    }

    public static boolean isWiredType(int type) {
        return type == 3 || type == 4;
    }

    public final AudioDeviceList getAvailableInputDevices() {
        ListBuilder builder = AudioDeviceList.builder();
        // Bluetooth devices go in before the wired and USB ones, so getFirstInputDevice returns a
        // Bluetooth device whenever one is present.
        builder.addAll(this.getBluetoothInputDevices());
        ListBuilder otherBuilder = AudioDeviceList.builder();

        // get all output devices from Android and keep the wired and USB ones
        List rawList = this.listDevices(2);
        // Relies on the list from listDevices being a PackedList; the cast throws otherwise.
        int size = ((PackedList) rawList).size;
        for (int i = 0; i < size; i++) {
            AudioDeviceWrapper wrapper = (AudioDeviceWrapper) rawList.get(i);
            if (isWiredType(wrapper.getType())) {
                otherBuilder.add(wrapper);
            }
            if (isUsbType(wrapper.getType())) {
                otherBuilder.add(wrapper);
            }
        }

        // Both passes read direction 2, so the result is the Bluetooth subset followed by the
        // wired/USB subset of the same device list. For example, devices typed [3, 7, 22] come
        // back as [7, 3, 22].
        builder.addAll(otherBuilder.build());
        return builder.build();
    }

    public final AudioDeviceList getAvailableOutputDevices() {
        ListBuilder builder = AudioDeviceList.builder();

        // same filter as getAvailableInputDevices but over the devices of direction 1
        List rawList = this.listDevices(1);
        int size = ((PackedList) rawList).size;
        for (int i = 0; i < size; i++) {
            AudioDeviceWrapper wrapper = (AudioDeviceWrapper) rawList.get(i);
            if (isWiredType(wrapper.getType())) {
                builder.add(wrapper);
            }
            if (isUsbType(wrapper.getType())) {
                builder.add(wrapper);
            }
        }

        return builder.build();
    }

    public final AudioDeviceList getBluetoothInputDevices() {
        ListBuilder builder = AudioDeviceList.builder();

        // get the raw device list of direction 2 and keep Bluetooth types only
        List rawList = this.listDevices(2);
        int size = ((PackedList) rawList).size;
        for (int i = 0; i < size; i++) {
            AudioDeviceWrapper wrapper = (AudioDeviceWrapper) rawList.get(i);
            if (isBluetoothType(wrapper.getType())) {
                builder.add(wrapper);
            }
        }
        return builder.build();
    }

    /**
     * Wraps every platform device for the direction flag, in platform order and with no filtering;
     * an empty platform array yields an empty list.
     */
    public final AudioDeviceList listDevices(int direction) {
        // call Android API
        AudioDeviceInfo[] devices = this.audioManager.getDevices(direction);

        // build the AudioDevices wrappers
        ListBuilder builder = AudioDeviceList.builder();
        for (AudioDeviceInfo info : devices) {
            AudioDeviceWrapper wrapper = new AudioDeviceWrapper(info);
            builder.add(wrapper);
        }
        return builder.build();
    }

    public final boolean isBluetoothScoOn() {
        return this.audioManager.isBluetoothScoOn();
    }

    public final boolean isPrimaryBluetooth() {
        AudioDeviceWrapper device = this.getFirstInputDevice();
        // With no input devices this returns false rather than throwing. Only type 7 counts, so a
        // type 26 device at the head of the list still gives false.
        return device != null ? device.getType() == 7 : false;
    }

    public final boolean hasWiredOutput() {
        List outputs = this.getAvailableOutputDevices();
        int size = ((PackedList) outputs).size;
        for (int i = 0; i < size; i++) {
            AudioDeviceWrapper wrapper = (AudioDeviceWrapper) outputs.get(i);
            // Accepts only code 3 and code 22, which is narrower than isWiredType or isUsbType; an
            // output device of type 4 or 11 does not count here.
            if (wrapper.getType() == 3 || wrapper.getType() == 22) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasInputDevices() {
        AudioDeviceList availableInputDevices = this.getAvailableInputDevices();
        return !availableInputDevices.isEmpty();
    }

    public final boolean isMusicPlaying() {
        return this.audioManager.isMusicActive();
    }

    public final boolean isInCommunicationMode() {
        int mode = this.audioManager.getMode();

        // Modes 1, 2 and 3 give true and every other mode gives false. For example, mode 0 takes
        // this branch and fails both comparisons.
        if (mode != 1) {
            return mode == 2 || mode == 3;
        }

        return true;
    }

    public final void registerDeviceCallback(AudioDeviceCallback callback) {
        // No handler is passed, so the platform's default decides which thread runs the callbacks.
        this.audioManager.registerAudioDeviceCallback(callback, null);
    }

    public final AudioDeviceWrapper getFirstInputDevice() {
        // Rebuilds the full input list on each call, so two calls can return different devices if
        // routing changes in between.
        AudioDeviceList availableInputDevices = this.getAvailableInputDevices();
        // If empty, return null; else return first device
        return availableInputDevices.isEmpty() ? null : (AudioDeviceWrapper) availableInputDevices.get(0);
    }
}
