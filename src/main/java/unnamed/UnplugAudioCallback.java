/*
 * Closes the unplug dialog once wired inputs are present. Each device addition asks the activity's
 * AudioRouteManager whether wired inputs exist and finishes the activity if so, while removals are
 * ignored.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;

public final class UnplugAudioCallback extends AudioDeviceCallback {
    private final UnplugDialogActivity activity;

    public UnplugAudioCallback(UnplugDialogActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        int i = UnplugDialogActivity.DEFAULT_VALUE;
        UnplugDialogActivity activity = this.activity;
        AudioRouteManager audioHelper = activity.getAudioHelper();
        // The check reads the current routing, not the added array, so any addition can trigger
        // it.
        if (audioHelper.hasWiredInputs()) {
            activity.finish();
        }
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
    }
}
