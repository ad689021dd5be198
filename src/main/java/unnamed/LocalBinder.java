/*
 * Carries the service instance so that in-process clients get it by casting the binder in
 * onServiceConnected.
 */
package unnamed;

import android.os.Binder;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

public final class LocalBinder extends Binder {
    public final SoundAmplifierService service;

    public LocalBinder(SoundAmplifierService service) {
        this.service = service;
    }
}
