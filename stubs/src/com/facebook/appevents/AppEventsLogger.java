// Stand-in for the Facebook SDK's app events logger (com.facebook.android:facebook-core): records each logged event instead of sending it.
package com.facebook.appevents;

import android.os.Bundle;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppEventsLogger {
    public static final List<Map.Entry<String, Bundle>> logged = new CopyOnWriteArrayList<>();

    /**
     * Static here; in the Facebook SDK, logEvent is an instance method of a logger made by
     * newLogger.
     */
    public static void logEvent(String name, Bundle params) {
        logged.add(new SimpleEntry<>(name, params));
    }
}
