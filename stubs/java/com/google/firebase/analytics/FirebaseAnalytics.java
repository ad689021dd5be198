// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here): one
// instance per process that records each event and user property it is given, in order, so that
// they can be read back (loggedEvents(), userProperties()). Nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  private final List<Event> events = new ArrayList<>();
  private final Map<String, String> userProperties = new LinkedHashMap<>();

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  /** Records the event with a copy of its parameters (null parameters stay null). */
  public void logEvent(String name, Bundle params) {
    synchronized (this) {
      events.add(new Event(name, params == null ? null : new Bundle(params)));
    }
  }

  /** Records the property; a null value removes it. */
  public void setUserProperty(String name, String value) {
    synchronized (this) {
      if (value == null) {
        userProperties.remove(name);
      } else {
        userProperties.put(name, value);
      }
    }
  }

  /** The events logged so far, oldest first. */
  public synchronized List<Event> loggedEvents() {
    return Collections.unmodifiableList(new ArrayList<>(events));
  }

  /** The user properties set so far. */
  public synchronized Map<String, String> userProperties() {
    return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
  }

  /** One logged event. */
  public static final class Event {
    public final String name;
    public final Bundle params;

    Event(String name, Bundle params) {
      this.name = name;
      this.params = params;
    }

    @Override
    public String toString() {
      return params == null ? name : name + " " + params;
    }
  }
}
