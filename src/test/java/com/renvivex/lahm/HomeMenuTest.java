/*
 * Tests the HomeScreen toolbar menu, logging out, the app's locale and the customer service
 * screen. Menu items are fired through the toolbar's menu, and choose reports the class of the
 * activity each one started. The contact tests fill the title and message, press Send, and check
 * the server's contacts table and the field errors.
 */
package com.renvivex.lahm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.gson.JsonObject;
import com.renvivex.lahm.ui.activities.AboutUsScreen;
import com.renvivex.lahm.ui.activities.CartScreen;
import com.renvivex.lahm.ui.activities.CustomerServiceScreen;
import com.renvivex.lahm.ui.activities.HomeScreen;
import com.renvivex.lahm.ui.activities.LoginScreen;
import com.renvivex.lahm.ui.activities.NotificationsScreen;
import com.renvivex.lahm.ui.activities.OffersScreen;
import com.renvivex.lahm.ui.activities.OrdersScreen;
import com.renvivex.lahm.ui.activities.ProfileScreen;
import com.renvivex.lahm.ui.activities.QuestionsScreen;

import org.junit.Test;

import java.time.Duration;

public class HomeMenuTest extends ShopTest {

    /**
     * getNextStartedActivity consumes the intent, so each call sees only the activity started by
     * its own menu item. If nothing was started, reading the component throws.
     */
    private static String choose(HomeScreen home, int item) {
        ((Toolbar) home.findViewById(R.id.toolbarhome)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenuReachesEveryScreen() {
        logIn();
        HomeScreen home = open(HomeScreen.class);
        // items and screens are parallel arrays: the item at index i must open the screen at index
        // i, so both need the same order and length.
        int[] items = {R.id.Cart, R.id.MyOrders, R.id.Offers, R.id.Notifications, R.id.Questions, R.id.AboutUs, R.id.CustomerService, R.id.Account};
        Class<?>[] screens = {CartScreen.class, OrdersScreen.class, OffersScreen.class, NotificationsScreen.class, QuestionsScreen.class,
                AboutUsScreen.class, CustomerServiceScreen.class, ProfileScreen.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), choose(home, items[i]));
        }
    }

    @Test
    public void logOutForgetsTheUserAndTheAccountEntryThenOpensLogin() {
        logIn();
        HomeScreen home = open(HomeScreen.class);
        ((Toolbar) home.findViewById(R.id.toolbarhome)).getMenu().performIdentifierAction(R.id.Logout, 0);
        assertEquals("", key("ID"));
        assertEquals(LoginScreen.class.getName(), choose(home, R.id.Account));
    }

    @Test
    public void homeTurnsTheAppArabicAndRightToLeft() {
        // No login is needed; only opening HomeScreen has to switch the locale to Arabic and the
        // layout to right-to-left.
        Configuration config = open(HomeScreen.class).getResources().getConfiguration();
        assertEquals("ar", config.locale.getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, config.getLayoutDirection());
    }

    private static Activity contact(String title, String message) {
        // Logging in as ID 1 lets the sent message carry that user id.
        logIn();
        CustomerServiceScreen screen = open(CustomerServiceScreen.class);
        type(screen, R.id.Title, title);
        type(screen, R.id.Message, message);
        screen.findViewById(R.id.Send).performClick();
        return screen;
    }

    @Test
    public void customerServiceSendsTheMessageWithTheUsersId() {
        Activity screen = contact("تأخر الطلب", "طلبي رقم 1 تأخر");
        waitForToast("تم إرسال رسالتك");
        // The seed's contacts table is empty, as the last test checks, so the new message is at
        // index 0.
        JsonObject stored = table("contacts").get(0).getAsJsonObject();
        assertEquals("1", stored.get("user_id").getAsString());
        assertEquals("تأخر الطلب", stored.get("title").getAsString());
        assertEquals("طلبي رقم 1 تأخر", stored.get("message").getAsString());
        // A successful send clears the message field.
        assertEquals("", ((TextView) screen.findViewById(R.id.Message)).getText().toString());
    }

    @Test
    public void customerServiceNeedsATitleAndAMessage() {
        // Empty fields produce both errors, and after idling half a second the contacts table is
        // still empty, so no request was sent.
        Activity screen = contact("", "");
        assertEquals("اكتب عنوان الرسالة", error(screen, R.id.Title));
        assertEquals("اكتب الرسالة", error(screen, R.id.Message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, table("contacts").size());
    }
}
