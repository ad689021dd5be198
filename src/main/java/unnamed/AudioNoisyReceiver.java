/*
 * Turns the amplifier off when the system broadcasts AUDIO_BECOMING_NOISY, which Android sends
 * when audio is about to move to the built-in speaker, such as when headphones are unplugged. The
 * controller is held weakly and is ignored once it has been collected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public final class AudioNoisyReceiver extends BroadcastReceiver {

    private final WeakReference ownerRef;

    public AudioNoisyReceiver(AmplifierController2 owner) {
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            int i = AmplifierController2.logLevel;
            return;
        }
        // An initial sticky broadcast is delivered at registration rather than by a new event, so
        // it is skipped and does not turn the amplifier off.
        if (isInitialStickyBroadcast()) {
            int i2 = AmplifierController2.logLevel;
            return;
        }
        // Confirms with equals after the hash check, since the hash alone could match another
        // string.
        if (action.hashCode() != -549244379 || !action.equals("android.media.AUDIO_BECOMING_NOISY")) {
            return;
        }
        int i3 = AmplifierController2.logLevel;
        AmplifierController2 owner = (AmplifierController2) ownerRef.get();
        if (owner != null) {
            owner.turnOff();
        }
    }
}
