/*
 * Base class for a quick settings tile service that lazily builds its Hilt
 * ServiceComponentManager. On the first onCreate, it copies the application context from the
 * generated component into the SoundAmplifierTileService subclass. This injection finishes before
 * the platform's onCreate runs.
 */
package unnamed;

import android.service.quicksettings.TileService;

import com.google.android.accessibility.soundamplifier.SoundAmplifierTileService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public class AmplifierTileServiceBase extends TileService implements GeneratedComponentManagerHolder
{
    private volatile ServiceComponentManager componentManager;
    private final Object lock;
    private boolean injected;
    
    public AmplifierTileServiceBase() {
        this.lock = new Object();
        this.injected = false;
    }
    
    @Override
    public final GeneratedComponentManager componentManager() {
        throw null;
    }
    
    @Override
    public final Object generatedComponent() {
        // Double-checked locking on lock: the volatile field lets later calls skip the lock, and
        // the inner check keeps two threads from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
    
    @Override
    public void onCreate() {
        // The injected flag makes the injection run once even if onCreate is called again.
        if (!this.injected) {
            this.injected = true;
            final Object component = this.generatedComponent();
            // These casts require this object to be a SoundAmplifierTileService and the component
            // to be a ComponentHolder; otherwise a ClassCastException is thrown here.
            final SoundAmplifierTileService soundAmplifierTileService = (SoundAmplifierTileService)this;
            soundAmplifierTileService.context = ((ComponentHolder)component).component.appContext;
        }
        super.onCreate();
    }
}
