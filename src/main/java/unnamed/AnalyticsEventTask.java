/*
 * Defers one analytics write until a probe succeeds. With mode 0 it logs an event; otherwise it
 * sets a user property. Both go to the FirebaseAnalytics client held in an EventDispatcher's owner
 * field. The constructor used decides which field holds the dispatcher, so it must agree with the
 * mode passed.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsEventTask implements ProbeCallback {
    private final int mode;
    public final Object owner;
    public final String eventName;
    public final Object params;

    public AnalyticsEventTask(EventDispatcher analyticsStore, String tableName, Bundle values, int mode) {
        this.mode = mode;
        this.owner = analyticsStore;
        this.eventName = tableName;
        this.params = values;
    }

    /**
     * Here the fields take different roles: params holds the dispatcher, owner the property name
     * and eventName the property value, which only the nonzero-mode branch reads.
     */
    public AnalyticsEventTask(EventDispatcher analyticsStore, String tableName, String columnName, int mode) {
        this.mode = mode;
        this.params = analyticsStore;
        this.owner = tableName;
        this.eventName = columnName;
    }

    @Override
    public final void onProbeSucceeded() {
        // A mode that doesn't match the constructor used makes one of the casts below throw
        // ClassCastException.
        if (mode != 0) {
            FirebaseAnalytics client = (FirebaseAnalytics) ((EventDispatcher) this.params).owner;
            client.setUserProperty((String) this.owner, this.eventName);
        } else {
            FirebaseAnalytics client = (FirebaseAnalytics) ((EventDispatcher) owner).owner;
            client.logEvent(eventName, (Bundle) params);
        }
    }
}
