package unnamed;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application's singleton component (Hilt's SingletonC), written by hand: it holds the
 * application and its context and builds the activity-retained and service components.
 */
public final class AppComponent implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
    private final AppComponent self = this;
    public final Application application;
    public final Context appContext;

    public AppComponent(Application application) {
        this.application = application;
        this.appContext = application;
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedComponent.Builder(self);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        return new ComponentHolder.Builder(self);
    }

    private AmplifierController2 amplifierController;

    /**
     * The app's one AmplifierController2 (a singleton): it is built once, on first use, since its
     * constructor binds the service and registers receivers and a device callback.
     */
    public final synchronized AmplifierController2 amplifierController() {
        if (amplifierController == null) {
            ServiceComponents components = new ServiceComponents(appContext);
            components.settingsReader = new AudioSettingsReader(appContext);
            components.notificationHelper = new NotificationHelper(appContext);
            components.routeManager = new AudioRouteManager(appContext);
            components.usageLogger = UsageLogger.instance;
            amplifierController = new AmplifierController2(components);
        }
        return amplifierController;
    }

    /** The main screen's view-model factory. */
    public final AudioViewModelFactory audioViewModelFactory() {
        return new AudioViewModelFactory(application, amplifierController(), UsageLogger.instance, new AudioRouteManager(appContext));
    }
}
