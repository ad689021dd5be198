package unnamed;

import android.app.Application;

import com.google.android.accessibility.soundamplifier.SoundAmplifierApplication;

public class SoundAmplifierAppBase extends Application implements ezo
{
    private boolean injected;
    private final eyy componentManager;
    
    public SoundAmplifierAppBase() {
        this.injected = false;
        this.componentManager = new eyy(new AppComponentSupplier(this));
    }
    
    @Override
    public final ezn a() {
        throw null;
    }
    
    @Override
    public final Object b() {
        return this.componentManager.b();
    }
    
    @Override
    public void onCreate() {
        if (!this.injected) {
            this.injected = true;
            this.b();
            final SoundAmplifierApplication soundAmplifierApplication = (SoundAmplifierApplication)this;
        }
        super.onCreate();
    }
}
