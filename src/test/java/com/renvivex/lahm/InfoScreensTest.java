/*
 * Tests the splash, about, offers, questions and notifications screens against the server's seed
 * data. List screens are read through rows, which waits for an adapter and joins the text of one
 * view in each row. Two more tests cover a server refusal and a device with no network.
 */
package com.renvivex.lahm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.ui.activities.AboutUsScreen;
import com.renvivex.lahm.ui.activities.HomeScreen;
import com.renvivex.lahm.ui.activities.NotificationsScreen;
import com.renvivex.lahm.ui.activities.OffersScreen;
import com.renvivex.lahm.ui.activities.QuestionsScreen;
import com.renvivex.lahm.ui.activities.SpalshScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class InfoScreensTest extends ShopTest {

    @Test
    public void splashShowsThenOpensHomeAfterThreeSeconds() {
        SpalshScreen splash = open(SpalshScreen.class);
        // The content view must already hold the splash layout as its only child.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        // Nothing is started after 2.9 s of looper time, and HomeScreen is started by 3.1 s, so
        // the delay lies between those times; the splash also finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(next(splash) instanceof HomeScreen);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aboutUsShowsTheShopsText() {
        TextView text = open(AboutUsScreen.class).findViewById(R.id.TextAboutUs);
        waitFor(() -> text.getText().length() > 0);
        // The text must match the seed's about value exactly.
        assertEquals(shop.db.get("about").getAsString(), text.getText().toString());
    }

    @Test
    public void offersShowOnlyTheActiveOnesAsPercentages() {
        RecyclerView list = open(OffersScreen.class).findViewById(R.id.Offers);
        // One row means only one seeded offer is active; its discount is shown followed by a
        // percent sign.
        assertEquals("خصم على لحم الغنم 15 % |", rows(list, R.id.Offer));
    }

    @Test
    public void questionsShowQuestionsAndAnswers() {
        RecyclerView list = open(QuestionsScreen.class).findViewById(R.id.Questions);
        assertEquals("متى يصل الطلب؟|كيف أدفع؟|", rows(list, R.id.Question));
        assertEquals("في اليوم والوقت اللذين تختارهما.|عند الاستلام أو ببطاقة ائتمان.|", rows(list, R.id.Answer));
    }

    @Test
    public void notificationsShowOnlyTheUsersOwn() {
        logIn();
        RecyclerView list = open(NotificationsScreen.class).findViewById(R.id.Notifications);
        assertEquals("طلبك في الطريق|", rows(list, R.id.Question));
        assertEquals("سيصل طلبك خلال ساعة|", rows(list, R.id.Answer));
    }

    @Test
    public void aServerRefusalShowsItsMessage() {
        // No login is done, so the ID is unset and the server refuses; the adapter stays null.
        RecyclerView list = open(NotificationsScreen.class).findViewById(R.id.Notifications);
        waitForToast("المستخدم غير موجود");
        assertNull(list.getAdapter());
    }

    @Test
    public void withoutInternetNothingIsAskedAndTheUserIsTold() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline; the toast appears while
        // the screen opens, before any wait.
        shadowOf(manager).setActiveNetworkInfo(null);
        RecyclerView list = open(OffersScreen.class).findViewById(R.id.Offers);
        assertEquals("لا يوجد اتصال بالإنترنت", ShadowToast.getTextOfLatestToast());
        // The adapter is still null after idling, which shows no request was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(list.getAdapter());
    }
}
