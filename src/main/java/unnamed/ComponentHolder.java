/*
 * Hilt service component that only carries the AppComponent; its Builder insists on a service
 * before building. AmplifierTileServiceBase reads the component field back after casting the
 * generated component to this type.
 */
package unnamed;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

public final class ComponentHolder implements ServiceComponent, GeneratedComponent
{
    public final AppComponent component;
    
    public ComponentHolder(final AppComponent component) {
        this.component = component;
    }

    /** Hilt's ServiceComponentBuilder: the service must be given before build(). */
    public static final class Builder implements ServiceComponentBuilder {
        private final AppComponent component;
        private Service service;

        Builder(AppComponent component) {
            this.component = component;
        }

        @Override
        public final Builder service(Service service) {
            // Rejects a null service at the point it is supplied, not later in build().
            this.service = Checks.checkNotNull(service);
            return this;
        }

        @Override
        public final ServiceComponent build() {
            // The service is only validated: build() succeeds only after service() was called, and
            // the holder is built from the component alone.
            Checks.requireBuilderValue(service, Service.class);
            return new ComponentHolder(component);
        }
    }
}
