// Stand-in for the Firebase Cloud Messaging SDK's message (com.google.firebase:firebase-messaging): the push's data,
// made from the bundle the host received.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        // Keeps every key, while Firebase's getData leaves out reserved keys and non-string
        // values; a non-string value becomes null here.
        for (String key : bundle.keySet()) data.put(key, bundle.getString(key));
    }

    public Map<String, String> getData() {
        return data;
    }
}
