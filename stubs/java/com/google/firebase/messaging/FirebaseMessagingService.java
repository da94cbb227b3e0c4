// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging
// .FirebaseMessagingService, which needs Google's servers): a plain Service; whoever delivers a
// message or a new token calls onMessageReceived / onNewToken on it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
