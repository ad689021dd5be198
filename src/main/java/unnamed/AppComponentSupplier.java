package unnamed;

import dagger.hilt.android.internal.managers.ComponentSupplier;

/** Builds the application's singleton component when Hilt's application component manager asks. */
public final class AppComponentSupplier implements ComponentSupplier {
    private final SoundAmplifierAppBase application;

    public AppComponentSupplier(SoundAmplifierAppBase application) {
        this.application = application;
    }

    @Override
    public final Object get() {
        return new AppComponent(application);
    }
}
