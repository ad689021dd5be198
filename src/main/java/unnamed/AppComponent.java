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
}
