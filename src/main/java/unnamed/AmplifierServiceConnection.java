/*
 * Binds to SoundAmplifierService as soon as it is constructed and, once connected, forwards mode
 * changes and audio settings to the service's amplifier. The connected flag gates every call into
 * the service: while it is false, applyMode and sendSettings drop the request without queuing it.
 * A disconnect only clears the flag and keeps the last service reference.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

public class AmplifierServiceConnection implements ServiceConnection {
    public boolean connected = false;

    public static final String TAG = "bti";
    private final Intent bindIntent;
    public SoundAmplifierService service;

    protected AmplifierServiceConnection(Context context) {
        bindIntent = new Intent(context, SoundAmplifierService.class);
        // The bind is issued before any subclass field is set. This object is the callback, and
        // onServiceConnected arrives later.
        context.bindService(bindIntent, this, 1);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        DebugLog.log(AmplifierServiceConnection.TAG, "onServiceConnected: " + name + " for service: " + binder);
        this.service = ((LocalBinder)binder).service;
        this.connected = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName component) {
        this.connected = false;
    }

    /**
     * Switches the service's amplifier to the given mode when it differs from the current one.
     */
    public final void applyMode(CharacterState mode) {
        if (this.connected) {
            SoundAmplifierService service = this.service;
            // The service's mode field holds its current mode. Ordinal 1 stops first only when
            // that mode is ON_DEVICE_MEDIA. Ordinal 2 always stops before start(1). Any other
            // ordinal is only recorded.
            if (mode != service.mode) {
                int ordinal = mode.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            service.amplifier.onFinished();
                            service.amplifier.onStatus(1);
                        }
                    } else {
                        if (service.mode == CharacterState.ON_DEVICE_MEDIA) {
                            service.amplifier.onFinished();
                        }
                        service.amplifier.onStatus(2);
                    }
                } else {
                    service.amplifier.onFinished();
                }

                // The service's mode is recorded only after its amplifier has been switched, so
                // the ON_DEVICE_MEDIA check above still sees the previous mode.
                service.mode = mode;
            }
        }
    }

    public final void sendSettings(boolean enabled, Audiogram audiogram) {
        if (this.connected) {
            // Command type 4 carries the enabled flag and the audiogram. It is queued on the
            // amplifier, which must be a SoundAmpManager for the cast to succeed.
            CommandBuilder command = new CommandBuilder(4);
            command.enabled = enabled;
            command.audiogram = audiogram;
            ((SoundAmpManager) service.amplifier).enqueue(command);
        }
    }
}
