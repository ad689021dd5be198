/*
 * Finishes the failed-microphone dialog activity when a wired headset is reported unplugged. It
 * ignores other actions, null actions and the sticky broadcast replayed at registration.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;

public final class HeadsetPlugReceiver extends BroadcastReceiver {
    final FailedMicRequestDialogActivity activity;

    public HeadsetPlugReceiver(FailedMicRequestDialogActivity failedMicRequestDialogActivity) {
        super();
        this.activity = failedMicRequestDialogActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action == null) {
        	int defaultLevel = LogUtils.DEFAULT_LEVEL;
            return;
        }

        if (!"android.intent.action.HEADSET_PLUG".equals(action)) {
        	int defaultLevel = LogUtils.DEFAULT_LEVEL;
            return;
        }

        // The sticky copy only reports the state at registration time, so acting on it could
        // finish the activity right after it opened.
        if (isInitialStickyBroadcast()) {
        	int defaultLevel = LogUtils.DEFAULT_LEVEL;
            return;
        }

        // A missing state extra yields -1 and, like 1, changes nothing; only 0 finishes the
        // activity.
        switch (intent.getIntExtra("state", -1)) {
            case 0:
                int defaultLevel = LogUtils.DEFAULT_LEVEL;
                activity.finish();
                break;
            case 1:
            	defaultLevel = LogUtils.DEFAULT_LEVEL;
                break;
        }
    }
}
