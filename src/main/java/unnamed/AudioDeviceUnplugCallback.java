/*
 * Closes the unplug dialog activity when an audio device is added and the activity's device
 * monitor then reports a connection. Removal events only read a log level and close nothing.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;

public final class AudioDeviceUnplugCallback extends AudioDeviceCallback {
    private final UnplugDialogActivity activity;

    public AudioDeviceUnplugCallback(UnplugDialogActivity unplugDialogActivity) {
        this.activity = unplugDialogActivity;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
    	int defaultLevel = LogUtils.DEFAULT_LEVEL;
        int defaultValue = UnplugDialogActivity.DEFAULT_VALUE;
        // The added array is never inspected, so the decision rests wholly on the monitor's view
        // after the change.
        if (activity.getDeviceMonitor().isDeviceConnected()) {
            this.activity.finish();
        }
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
    	int defaultLevel = LogUtils.DEFAULT_LEVEL;
    }
}
