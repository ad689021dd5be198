/*
 * Turns the amplifier off whenever an audio device is added or removed. Both callbacks behave the
 * same way. The controller is held weakly, so once it has been collected, device changes are
 * ignored.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.lang.ref.WeakReference;

public final class AudioDeviceListener extends AudioDeviceCallback {

    private final WeakReference ownerRef;

    public AudioDeviceListener(AmplifierController2 owner) {
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        int i = AmplifierController2.logLevel;
        AmplifierController2 owner = (AmplifierController2) ownerRef.get();
        if (owner != null) {
            owner.turnOff();
        }
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        int i = AmplifierController2.logLevel;
        AmplifierController2 owner = (AmplifierController2) ownerRef.get();
        if (owner != null) {
            owner.turnOff();
        }
    }
}
