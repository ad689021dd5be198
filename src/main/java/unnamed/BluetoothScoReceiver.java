/*
 * Reacts to Bluetooth SCO audio-state broadcasts for an AudioPipeline. A connection restarts the
 * engine, a disconnect triggers a bounded retry, and repeated failure is reported to a weakly held
 * listener. retryCount is the only state and persists across broadcasts.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** Handles the lifecycle of the Bluetooth SCO audio connection. */
final class BluetoothScoReceiver extends BroadcastReceiver {

    private final AudioRouteManager audioSystem;
    private final WeakReference listenerRef;
    private final AudioPipeline session;
    private int retryCount = 0;

    /** Creates a receiver for Bluetooth SCO audio state changes. */
    public BluetoothScoReceiver(
            AudioRouteManager audioSystem, WeakReference listenerRef, AudioPipeline session) {
        this.audioSystem = audioSystem;
        this.listenerRef = listenerRef;
        this.session = session;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1. Values 0, 1 and 2 are the platform's disconnected,
        // connected and connecting states, and anything else, including -1, is logged.
        switch (intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1)) {
            case 0:
                session.unregisterScoReceiver();
                // Allows five restarts while retryCount is 0 through 4. The sixth disconnect with
                // no connect or connecting in between reports failure and resets the count.
                if (retryCount < 5) {
                    retryCount++;
                    if (audioSystem.isBluetoothScoOn()) {
                        audioSystem.stopBluetoothSco();
                    }
                    session.startEngine();
                } else {
                    retryCount = 0;
                    // If the listener has been garbage-collected, the failure callback is skipped.
                    AudioSessionListener listener = (AudioSessionListener) listenerRef.get();
                    if (listener != null) {
                        listener.onScoConnectionFailed();
                    }
                }
                break;
            case 1:
                session.unregisterScoReceiver();
                session.startEngine();
                retryCount = 0;
                break;
            case 2:
                // Connecting only resets the counter and leaves the receiver registered for the
                // outcome.
                retryCount = 0;
                break;
            default:
                LogUtils.logError(
                        AudioPipeline.TAG,
                        StringUtil.append(intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1), "Unsupported bluetooth SCO state "));
                break;
        }
    }
}
