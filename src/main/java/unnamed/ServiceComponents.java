package unnamed;

import android.content.Context;

/**
 * Only context is set at construction; the other fields stay null until assigned.
 */
public final class ServiceComponents {

    public final Context context;
    public AudioSettingsReader stateManager;
    public NotificationHelper controller;
    public AudioRouteManager settings;
    public UsageLogger audioRouter;

    public ServiceComponents(Context context) {
        this.context = context;
    }
}
