/*
 * Builds a service's component on first request and keeps it in a plain field. It checks that the
 * application is a ComponentManager and fetches the ServiceComponentEntryPoint through csb.h. It
 * then sets the service on the builder, checks that requirement, and wraps the builder's component
 * in a ComponentWrapper.
 */
package unnamed;

import android.app.Application;
import android.app.Service;

/**
 * Manager of the component used by the Hilt Android Service.
 */
public final class ServiceComponentManager implements ComponentManager
{
    /**
     * The underlying android service is used to create the component.
     */
    private final Service service;

    private Object cachedComponent;

    public ServiceComponentManager(Service service)
    {
        this.service = service;
    }

    @Override
    public final Object getComponent()
    {
        if (cachedComponent == null)
        {
            Application application = this.service.getApplication();
            // The %s in the message is filled with the application's class.
            Checks.checkArgument(application instanceof ComponentManager,
                "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", application.getClass());

            ServiceComponentEntryPoint componentEntry = (ServiceComponentEntryPoint) csb.h(application, ServiceComponentEntryPoint.class);
            ServiceComponentBuilder componentBuilder = componentEntry.serviceComponent();
            // The service must be set before checkBuilderRequirement, which checks this very
            // field.
            componentBuilder.service = this.service;

            Checks.checkBuilderRequirement(componentBuilder.service, Service.class);
            cachedComponent = new ComponentWrapper((AppComponent) componentBuilder.component);
        }
        return cachedComponent;
    }
}
