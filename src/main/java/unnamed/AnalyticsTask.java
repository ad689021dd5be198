/*
 * Deferred analytics call that either logs an event or sets a user property on the measurement
 * client reached through Analytics. The two constructors store their arguments in different
 * fields, and kind picks which layout execute reads.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsTask implements Task {
    private final int kind;
    public final Object payload;
    public final String eventName;
    public final Object extra;

    public AnalyticsTask(Analytics analytics, String eventName, Bundle bundle, int kind) {
        this.kind = kind;
        this.payload = analytics;
        this.eventName = eventName;
        this.extra = bundle;
    }

    @Override // unnamed.Task
    public final void execute() {
        // A non-zero kind expects the String-value constructor: extra holds the Analytics, payload
        // the property name and eventName the value; pairing a constructor with the other kind
        // throws ClassCastException.
        if (kind != 0) {
            MeasurementClient client = ((FirebaseAnalytics) ((Analytics) this.extra).firebaseAnalytics).a;
            String value = this.eventName;
            Object name = this.payload;
            client.enqueue(new SetUserPropertyTask(client, (String) name, value));
            return;
        }
        MeasurementClient client = ((FirebaseAnalytics) ((Analytics) this.payload).firebaseAnalytics).a;
        Object bundle = this.extra;
        client.logEvent(null, this.eventName, (Bundle) bundle, false);
    }

    public AnalyticsTask(Analytics analytics, String name, String value, int kind) {
        this.kind = kind;
        this.extra = analytics;
        this.payload = name;
        this.eventName = value;
    }
}
