/*
 * Quick Settings tile service that creates its eaq lazily, at most once per instance, through
 * double-checked locking on a private lock. On the first onCreate it copies the context from the
 * object a() returns into the SoundAmplifierTileService field, then runs the base onCreate.
 */
package unnamed;

import android.content.Context;
import android.service.quicksettings.TileService;

import com.google.android.accessibility.soundamplifier.SoundAmplifierTileService;

public class AmplifierTileService extends TileService implements eau {
    private volatile eaq componentManager;
    private final Object componentManagerLock;
    private boolean componentsInjected;

    public AmplifierTileService() {
        this.componentManagerLock = new Object();
        this.componentsInjected = false;
    }

    @Override
    public final Object a() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new eaq(this);
                }
            }
        }
        return this.componentManager.a();
    }

    @Override
    public void onCreate() {
        if (!this.componentsInjected) {
            this.componentsInjected = true;
            // Both casts below throw ClassCastException unless a() yields a ComponentWrapper and
            // this is a SoundAmplifierTileService.
            Object component = this.a();
            ((SoundAmplifierTileService) this).context =
                    (Context) ((ComponentWrapper) component).component.modules.context;
        }
        super.onCreate();
    }
}
