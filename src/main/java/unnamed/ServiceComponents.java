/*
 * Holds the context and service-wide helpers. Every helper field starts null and has to be
 * assigned before use.
 */
package unnamed;

import android.content.Context;

public final class ServiceComponents {

    public final Context context;
    public AudioSettingsReader settingsReader;
    public NotificationHelper notificationHelper;
    public AudioRouteManager routeManager;
    public UsageLogger usageLogger;

    public ServiceComponents(Context context) {
        this.context = context;
    }
}
