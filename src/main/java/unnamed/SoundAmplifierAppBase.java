/*
 * Application base that builds its Hilt ApplicationComponentManager in the constructor, with an
 * AppComponentSupplier for this application. It forces the component into existence once, in the
 * first onCreate, before the platform's onCreate. The cast requires this object to be a
 * SoundAmplifierApplication.
 */
package unnamed;

import android.app.Application;

import com.google.android.accessibility.soundamplifier.SoundAmplifierApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public class SoundAmplifierAppBase extends Application implements GeneratedComponentManagerHolder
{
    private boolean injected;
    private final ApplicationComponentManager componentManager;
    
    public SoundAmplifierAppBase() {
        this.injected = false;
        // Created eagerly, so generatedComponent() can be called at any point after construction.
        this.componentManager = new ApplicationComponentManager(new AppComponentSupplier(this));
    }
    
    @Override
    public final GeneratedComponentManager componentManager() {
        throw null;
    }
    
    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }
    
    @Override
    public void onCreate() {
        // The flag limits this to one pass if onCreate runs again.
        if (!this.injected) {
            this.injected = true;
            // Called for its effect of building the component before super.onCreate runs.
            this.generatedComponent();
            final SoundAmplifierApplication soundAmplifierApplication = (SoundAmplifierApplication)this;
        }
        super.onCreate();
    }
}
