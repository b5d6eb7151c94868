/*
 * Tests push handling. Each test hands a RemoteMessage straight to MyFirebaseMessagingService and
 * reads the notification it posts. The checks cover the keys the service saves through
 * SharedHelper, its local broadcast, the notification texts and the screen its content intent
 * opens for each status. The last test checks that HomeScreen schedules MyJobService and that this
 * job starts the messaging service.
 */
package com.renvivex.lahm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.renvivex.lahm.notifications.MyFirebaseMessagingService;
import com.renvivex.lahm.notifications.MyJobService;
import com.renvivex.lahm.ui.activities.HomeScreen;
import com.renvivex.lahm.ui.activities.OffersScreen;
import com.renvivex.lahm.ui.activities.OrdersScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushTest extends ShopTest {

    /** Plays the push service: builds the message and hands it to the app's service. */
    private static Notification push(String status) {
        // Map.of needs distinct keys and non-null values. The data title and body here differ from
        // the notification title and body so the tests can tell which pair each place uses.
        Map<String, String> data = Map.of("redirect_id", "7", "status", status, "title", "عرض جديد", "body", "خصم 15%");
        return push(new RemoteMessage(data, "تنبيه", "لديك عرض"));
    }

    private static Notification push(RemoteMessage message) {
        // setupService creates the service; onMessageReceived is then called directly instead of
        // through Firebase delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service must create the notification channel under its own channel ID.
        assertNotNull(manager.getNotificationChannel(MyFirebaseMessagingService.ANDROID_CHANNEL_ID));
        // The test reads the notification posted under id 0.
        return shadowOf(manager).getNotification(0);
    }

    private static String opens(Notification notification) {
        // The pending intent's saved intent gives the class of the activity that tapping the
        // notification would open.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aMessageIsSavedBroadcastAndPosted() {
        List<Intent> received = new ArrayList<>();
        // The receiver is registered before the push so the FCM_MESSAGE broadcast is caught.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("FCM_MESSAGE"));
        Notification notification = push("0");
        // Idling delivers the local broadcast, which is queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // redirect_id, status and the notification's title and body are saved as PostID, Status,
        // TITLE and NOTIFICATION, along with an OPEN flag.
        assertEquals("7", key("PostID"));
        assertEquals("0", key("Status"));
        assertEquals("تنبيه", key("TITLE"));
        assertEquals("لديك عرض", key("NOTIFICATION"));
        assertEquals("OPEN", key("OPEN"));
        // The posted texts come from the data map's title and body, not from the notification
        // part.
        assertEquals("عرض جديد", shadowOf(notification).getContentTitle());
        assertEquals("خصم 15%", shadowOf(notification).getContentText());
        // Status 0 opens OffersScreen.
        assertEquals(OffersScreen.class.getName(), opens(notification));
    }

    @Test
    public void aNotificationOpensTheScreenOfItsStatus() {
        // Statuses 1 and 2 open OrdersScreen; any other status, such as 5, opens HomeScreen.
        assertEquals(OrdersScreen.class.getName(), opens(push("1")));
        assertEquals(OrdersScreen.class.getName(), opens(push("2")));
        assertEquals(HomeScreen.class.getName(), opens(push("5")));
    }

    @Test
    public void aDataOnlyMessageWithoutStatusIsPostedAndOpensHome() {
        // With no notification part and no status, the message is still posted and falls through
        // to HomeScreen.
        Notification notification = push(new RemoteMessage(Map.of("title", "عرض جديد", "body", "خصم 15%"), null, null));
        assertEquals("عرض جديد", shadowOf(notification).getContentTitle());
        assertEquals(HomeScreen.class.getName(), opens(notification));
    }

    @Test
    public void homeSchedulesTheJobServiceThatStartsTheMessagingServiceAndSaysStop() {
        open(HomeScreen.class);
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Opening HomeScreen alone must leave exactly one pending job.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        assertEquals(MyJobService.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());
        MyJobService job = Robolectric.setupService(MyJobService.class);
        // The job parameters are passed as null; starting the job must start the messaging
        // service, and stopping it shows a "stop" toast.
        job.onStartJob(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), started.getComponent().getClassName());
        job.onStopJob(null);
        assertEquals("stop", ShadowToast.getTextOfLatestToast());
    }
}
