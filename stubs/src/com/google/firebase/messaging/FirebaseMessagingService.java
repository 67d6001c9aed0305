// Stand-in for the Firebase Cloud Messaging SDK's service base class (com.google.firebase:firebase-messaging): the host
// delivers each push message to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Null here, while the Firebase SDK's service returns a binder of its own.
        return null;
    }
}
