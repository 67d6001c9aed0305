// Stand-in for the PostHog Android SDK (com.posthog:posthog-android): records each captured event instead of sending it.
package com.posthog;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PostHog {
    public static final List<Map.Entry<String, Map<String, Object>>> captured = new CopyOnWriteArrayList<>();

    public static void capture(String event, Map<String, Object> properties) {
        captured.add(new SimpleEntry<>(event, properties));
    }
}
