/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which needs Google Play
 * services and a Firebase project that this build has not got. The push service is not rebuilt:
 * the host (here a test) builds a RemoteMessage and hands it to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
