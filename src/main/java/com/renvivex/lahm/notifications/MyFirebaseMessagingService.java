/*
 * Handles each incoming push message in three steps: it announces the message locally, stores its
 * fields through SharedHelper, and posts a system notification. Tapping that notification opens a
 * screen chosen by the message's status. On Android O and later it registers the notification
 * channel first, because the builder names that channel. ANDROID_CHANNEL_ID ties setupChannels and
 * onMessageReceived together.
 */
package com.renvivex.lahm.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.ui.activities.HomeScreen;
import com.renvivex.lahm.ui.activities.OffersScreen;
import com.renvivex.lahm.ui.activities.OrdersScreen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static String TAG;
    NotificationManager notificationManager;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intent intent = new Intent("FCM_MESSAGE");
        // The "FCM_MESSAGE" broadcast goes out before anything is parsed or stored, so in-process
        // receivers hear about every message.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


        Map<String, String> data = remoteMessage.getData();
        String IDPost = data.get("redirect_id");
        String Status = data.get("status");
        Log.d("HHHH",""+Status);
        // Title and body prefer the notification payload and fall back to the data map when the
        // message carries data only.
        String Title = remoteMessage.getNotification() == null ? data.get("title") : remoteMessage.getNotification().getTitle();
        String Notifaction = remoteMessage.getNotification() == null ? data.get("body") : remoteMessage.getNotification().getBody();


        // Passing null to putString removes the key, so a field missing from this message clears
        // any value stored earlier.
        SharedHelper.putKey(MyFirebaseMessagingService.this, "PostID", IDPost);
        SharedHelper.putKey(MyFirebaseMessagingService.this, "Status", Status);
        SharedHelper.putKey(MyFirebaseMessagingService.this, "TITLE", Title);
        SharedHelper.putKey(MyFirebaseMessagingService.this, "NOTIFICATION", Notifaction);
        SharedHelper.putKey(MyFirebaseMessagingService.this, "OPEN", "OPEN");

        Intent notificationIntent;
        // Calling "0".equals(Status) sends a null status to the last branch. For example, "2"
        // opens OrdersScreen just like "1", while "5" or null opens HomeScreen.
        if ("0".equals(Status)) {
            notificationIntent = new Intent(MyFirebaseMessagingService.this, OffersScreen.class);
        } else if ("1".equals(Status)){
            notificationIntent = new Intent(MyFirebaseMessagingService.this, OrdersScreen.class);
        } else if ("2".equals(Status)) {
            notificationIntent = new Intent(MyFirebaseMessagingService.this, OrdersScreen.class);
        } else {
            notificationIntent = new Intent(MyFirebaseMessagingService.this, HomeScreen.class);
        }
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this tap intent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setupChannels();
        }
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The shown title and text are read straight from the data map. The channel id must match
        // the channel created in setupChannels.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, ANDROID_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_app)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("body"))
                .setAutoCancel(true).setSound(soundUri)
                .setContentIntent(contentIntent).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_app));
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed notification id 0 makes each new message replace the one still shown instead
        // of stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }


    public static final String ANDROID_CHANNEL_ID = "com.ccs.lababbetak.app";

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);

        NotificationChannel adminChannel = new NotificationChannel(ANDROID_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

}
