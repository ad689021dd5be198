/*
 * Builds an eao around a NoiseReductionListener bound to this application at construction. a()
 * forwards to that eao, and the first onCreate calls a() once and checks the runtime class before
 * the base onCreate runs.
 */
package unnamed;

import android.app.Application;

import com.google.android.accessibility.soundamplifier.SoundAmplifierApplication;

/**
 * Base Application class for Sound Amplifier.
 */
public class AmplifierApplication extends Application implements eau {
    private boolean componentsInjected;
    private final eao componentManager;

    public AmplifierApplication() {
        this.componentsInjected = false;
        this.componentManager = new eao(new NoiseReductionListener(this));
    }

    @Override
    public final Object a() {
        return this.componentManager.a();
    }

    @Override
    public void onCreate() {
        // The flag keeps the one-time block from running again if onCreate is entered a second
        // time.
        if (!this.componentsInjected) {
            this.componentsInjected = true;
            this.a();
            // Fails if this is not the concrete application class.
            SoundAmplifierApplication application = (SoundAmplifierApplication) this;
        }
        super.onCreate();
    }
}
