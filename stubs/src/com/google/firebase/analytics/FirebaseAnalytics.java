// Stand-in for the Firebase Analytics SDK (com.google.firebase:firebase-analytics): records each logged event instead of sending it.
package com.google.firebase.analytics;

import android.os.Bundle;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    public static final List<Map.Entry<String, Bundle>> logged = new CopyOnWriteArrayList<>();

    /**
     * Static here; in Firebase, logEvent is an instance method of the object that getInstance
     * returns.
     */
    public static void logEvent(String name, Bundle params) {
        logged.add(new SimpleEntry<>(name, params));
    }
}
