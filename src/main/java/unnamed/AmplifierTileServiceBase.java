package unnamed;

import android.content.Context;
import android.service.quicksettings.TileService;

import com.google.android.accessibility.soundamplifier.SoundAmplifierTileService;

public class AmplifierTileServiceBase extends TileService implements ezo
{
    private volatile ezj componentManager;
    private final Object lock;
    private boolean injected;
    
    public AmplifierTileServiceBase() {
        this.lock = new Object();
        this.injected = false;
    }
    
    @Override
    public final ezn a() {
        throw null;
    }
    
    @Override
    public final Object b() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ezj(this);
                }
            }
        }
        return this.componentManager.b();
    }
    
    @Override
    public void onCreate() {
        if (!this.injected) {
            this.injected = true;
            final Object component = this.b();
            final SoundAmplifierTileService soundAmplifierTileService = (SoundAmplifierTileService)this;
            soundAmplifierTileService.context = (Context)((ComponentHolder)component).component.applicationContextModule.a_2;
        }
        super.onCreate();
    }
}
