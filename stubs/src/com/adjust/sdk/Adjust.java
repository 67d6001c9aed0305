// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android): records each tracked event instead of sending it.
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    public static final List<AdjustEvent> tracked = new CopyOnWriteArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        tracked.add(event);
    }
}
