/*
 * Robolectric tests that drive the shopping screens (home, product details, cart, order
 * confirmation, orders and notifications) against seeded shop data and check both what the screens
 * show and the rows the calls leave in the data tables. Each test opens a screen, acts on its
 * views by clicks, drop-down picks and typing, then waits for asynchronous answers with waitFor or
 * waitForToast before asserting. The table counts rest on the seed, which holds one cart row and
 * three orders. Tests that expect nothing to be sent still idle the looper for a while before
 * checking that the tables are unchanged.
 */
package com.renvivex.lahm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.ui.activities.CartScreen;
import com.renvivex.lahm.ui.activities.ConfrimOrderScreen;
import com.renvivex.lahm.ui.activities.DetailsProductScreen;
import com.renvivex.lahm.ui.activities.HomeScreen;
import com.renvivex.lahm.ui.activities.LoginScreen;
import com.renvivex.lahm.ui.activities.NotificationsScreen;
import com.renvivex.lahm.ui.activities.OrdersScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class ShoppingTest extends ShopTest {

    @Test
    public void homeListsTheProductsAndATapOpensTheDetails() {
        RecyclerView list = open(HomeScreen.class).findViewById(R.id.Products);
        // Each row's name is joined with a trailing bar, so three products read as three bar-ended
        // names.
        assertEquals("لحم غنم|لحم بقر|لحم جمل|", rows(list, R.id.NameProduct));
        // The second row, index 1, is the one tapped below, and its price text keeps a trailing
        // space.
        assertEquals("40 ريال ", text(list.getChildAt(1), R.id.PriceProduct));
        list.getChildAt(1).performClick();
        // The tap stores the product id under PID, the same key that details() fills directly; row
        // index 1 gives id "2".
        assertEquals("2", SharedHelper.getKey(RuntimeEnvironment.getApplication(), "PID"));
        assertTrue(next((Activity) list.getContext()) instanceof DetailsProductScreen);
    }

    /**
     * Opens the details screen for a product and returns only after the type and cutting
     * drop-downs have adapters and the name is shown, so that later picks and asserts see loaded
     * data rather than an empty screen.
     */
    private static DetailsProductScreen details(String productId) {
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "PID", productId);
        DetailsProductScreen screen = open(DetailsProductScreen.class);
        waitFor(() -> ((AutoCompleteTextView) screen.findViewById(R.id.Type)).getAdapter() != null
                && ((AutoCompleteTextView) screen.findViewById(R.id.Cutting)).getAdapter() != null
                && !text(screen, R.id.NameProduct).isEmpty());
        return screen;
    }

    /** Opens the drop-down and picks the row, as a tap on it does. */
    private static void pick(Activity screen, int id, int position) {
        screen.findViewById(id).performClick();
        // The popup appears only once the main looper runs; without this idle,
        // getLatestListPopupWindow could still be null or stale.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    @Test
    public void detailsAddTheChosenProductToTheCart() {
        logIn();
        DetailsProductScreen screen = details("3");
        assertEquals("لحم جمل\t60 رس ", text(screen, R.id.NameProduct));
        // Product 3 offers two types, so position 1 below is the last one.
        assertEquals(2, ((AutoCompleteTextView) screen.findViewById(R.id.Type)).getAdapter().getCount());
        // Drop-down positions count from 0 while ids here are one higher: type position 1 becomes
        // type_id "2" and cutting position 2 becomes cutting_id "3".
        pick(screen, R.id.Type, 1);
        pick(screen, R.id.Cutting, 2);
        // The count starts at 0, so three Plus taps and one Minus tap leave 2.
        screen.findViewById(R.id.Plus).performClick();
        screen.findViewById(R.id.Plus).performClick();
        screen.findViewById(R.id.Plus).performClick();
        screen.findViewById(R.id.Minus).performClick();
        assertEquals("2", text(screen, R.id.Count));
        screen.findViewById(R.id.AddCart).performClick();
        // The cart grows from its one seeded row to two, so get(1) is the line just added.
        waitFor(() -> table("cart").size() == 2);
        JsonObject line = table("cart").get(1).getAsJsonObject();
        assertEquals("3", line.get("product_id").getAsString());
        assertEquals("2", line.get("amount").getAsString());
        assertEquals("2", line.get("type_id").getAsString());
        assertEquals("3", line.get("cutting_id").getAsString());
        // The cart screen starts only after the add call answers, so waiting for the table alone
        // is not enough.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(next(screen) instanceof CartScreen);
    }

    @Test
    public void detailsCheckCountTypeAndCuttingAndSendNothing() {
        logIn();
        DetailsProductScreen screen = details("1");
        // Minus on a count of 0 stays at 0, and that zero count is rejected when the item is
        // added.
        screen.findViewById(R.id.Minus).performClick();
        assertEquals("0", text(screen, R.id.Count));
        screen.findViewById(R.id.AddCart).performClick();
        assertEquals("اضف الكميه المراده", ((TextView) screen.findViewById(R.id.Count)).getError());
        assertEquals("اختر نوع اللحم", ((TextView) screen.findViewById(R.id.Type)).getError());
        assertEquals("اختر طريقه تقطيع اللحم", ((TextView) screen.findViewById(R.id.Cutting)).getError());
        // Gives any request that might have been queued time to run, so the unchanged cart size
        // proves nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, table("cart").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void detailsSendAVisitorToLogin() {
        // No logIn here, so the screen treats the user as a visitor even with a full, valid
        // choice.
        DetailsProductScreen screen = details("1");
        pick(screen, R.id.Type, 0);
        pick(screen, R.id.Cutting, 0);
        screen.findViewById(R.id.Plus).performClick();
        screen.findViewById(R.id.AddCart).performClick();
        assertTrue(next(screen) instanceof LoginScreen);
        assertEquals(1, table("cart").size());
    }

    /**
     * Logs in, opens the cart, and waits until the after-tax total is shown, which happens only
     * once the cart lines have loaded.
     */
    private static CartScreen cart() {
        logIn();
        CartScreen screen = open(CartScreen.class);
        waitFor(() -> !text(screen, R.id.PriceAfter).isEmpty());
        return screen;
    }

    @Test
    public void cartShowsTheItemsAndTotalsWithTaxAfterPlusAndMinus() {
        CartScreen screen = cart();
        RecyclerView list = screen.findViewById(R.id.Products);
        assertEquals("لحم غنم|", rows(list, R.id.NameItem));
        assertEquals("بلدي ( قطع صغيرة )", text(list.getChildAt(0), R.id.TypeItem));
        // The seeded line is 2 units at 50, giving 100.0; the after-tax total adds 5 percent, so
        // 100.0 × 1.05 = 105.0.
        assertEquals("100.0", text(screen, R.id.PriceBefore));
        assertEquals("105.0", text(screen, R.id.PriceAfter));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.AddCart).getVisibility());
        // Plus raises the line to 3 units: 3 × 50 = 150.0 before tax and 150.0 × 1.05 = 157.5
        // after.
        list.getChildAt(0).findViewById(R.id.Plus).performClick();
        rows(list, R.id.Number);
        assertEquals("3", text(list.getChildAt(0), R.id.Number));
        assertEquals("150.0", text(screen, R.id.PriceBefore));
        assertEquals("157.5", text(screen, R.id.PriceAfter));
        list.getChildAt(0).findViewById(R.id.Minus).performClick();
        rows(list, R.id.Number);
        assertEquals("100.0", text(screen, R.id.PriceBefore));
        assertEquals("105.0", text(screen, R.id.PriceAfter));
    }

    @Test
    public void anEmptyCartSaysSoAndGoesHome() {
        // Removes the only seeded cart row before the screen loads, so the user's cart comes back
        // empty.
        table("cart").remove(0);
        logIn();
        CartScreen screen = open(CartScreen.class);
        // The expected toast text is written as escapes and must match the screen's message
        // exactly.
        waitForToast("\u0644\u0627 \u064a\u0648\u062c\u062f \u0645\u0646\u062a\u062c\u0627\u062a \u0641\u0649 \u0627\u0644\u0633\u0644\u0647");
        assertTrue(next(screen) instanceof HomeScreen);
        assertEquals(View.GONE, screen.findViewById(R.id.AddCart).getVisibility());
    }

    /**
     * Goes through the cart screen, whose AddCart button leads on to confirmation, and casts the
     * screen it starts.
     */
    private static ConfrimOrderScreen confirm() {
        CartScreen cart = cart();
        cart.findViewById(R.id.AddCart).performClick();
        return (ConfrimOrderScreen) next(cart);
    }

    /**
     * Types a coupon code, sends it, and waits for the toast the answer brings.
     */
    private static void copon(ConfrimOrderScreen screen, String code, String message) {
        type(screen, R.id.Copon, code);
        screen.findViewById(R.id.SendCopon).performClick();
        waitForToast(message);
    }

    @Test
    public void confirmSendsTheCartAsAnOrderWithTheCouponsDiscount() {
        ConfrimOrderScreen screen = confirm();
        assertEquals("100.0", text(screen, R.id.PriceBefore));
        assertEquals("105.0", text(screen, R.id.PriceAfter));
        RecyclerView list = screen.findViewById(R.id.Products);
        rows(list, R.id.NameItem);
        // The confirm screen reuses the cart rows but hides their Plus buttons, so amounts cannot
        // change there.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.Plus).getVisibility());
        copon(screen, "LAHM10", "تم تطبيق الخصم");
        // The coupon takes 10 percent off the after-tax total: 105.0 × 0.9 = 94.5.
        assertEquals("94.5", text(screen, R.id.PriceAfter));
        type(screen, R.id.Address, "الرياض، حي النخيل");
        type(screen, R.id.Date, "2026-12-20");
        type(screen, R.id.Time, "18:00");
        // Choosing Card is what makes the order carry payment_id "2".
        screen.findViewById(R.id.Card).performClick();
        screen.findViewById(R.id.Confirm).performClick();
        // The seed holds three orders, so the new one is at index 3.
        waitFor(() -> table("orders").size() == 4);
        JsonObject order = table("orders").get(3).getAsJsonObject();
        assertEquals("1", order.get("user_id").getAsString());
        assertEquals("new", order.get("state").getAsString());
        assertEquals("94.5", order.get("total_price").getAsString());
        assertEquals("LAHM10", order.get("copo").getAsString());
        assertEquals("2", order.get("payment_id").getAsString());
        assertEquals("الرياض، حي النخيل", order.get("address").getAsString());
        // The order carries the seeded cart line with id 1, and sending it removes that line from
        // the cart table.
        assertEquals("1", order.getAsJsonArray("lines").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(0, table("cart").size());
        // The orders screen starts only after the send call answers, so it is awaited.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(next(screen) instanceof OrdersScreen);
    }

    @Test
    public void confirmRefusesAnUnknownCouponAndEmptyFields() {
        ConfrimOrderScreen screen = confirm();
        copon(screen, "NOPE", "كود الخصم غير صحيح");
        // A refused coupon leaves the total at 105.0.
        assertEquals("105.0", text(screen, R.id.PriceAfter));
        screen.findViewById(R.id.Confirm).performClick();
        assertEquals("اكتب العنوان", ((TextView) screen.findViewById(R.id.Address)).getError());
        assertEquals("اكتب تاريخ التوصيل", ((TextView) screen.findViewById(R.id.Date)).getError());
        assertEquals("اكتب وقت التوصيل", ((TextView) screen.findViewById(R.id.Time)).getError());
        // Waits so that any stray send would show up before the table counts are checked against
        // the seed's three orders and one cart line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, table("orders").size());
        assertEquals(1, table("cart").size());
    }

    @Test
    public void ordersShowNewProcessingAndFinishedOrders() {
        logIn();
        OrdersScreen screen = open(OrdersScreen.class);
        RecyclerView list = screen.findViewById(R.id.Orders);
        assertEquals("طلب جديد|", rows(list, R.id.TypeOrder));
        assertEquals("105.0 ريال ", text(list.getChildAt(0), R.id.Order));
        screen.findViewById(R.id.ProcessingOrders).performClick();
        // Each tab loads its list from its own call, so the rows are polled until the expected
        // state label replaces the previous one.
        waitFor(() -> "طلب قيد الانتظار|".equals(rows(list, R.id.TypeOrder)));
        assertEquals("رقم الطلب \n2", text(list.getChildAt(0), R.id.NumberOrder));
        screen.findViewById(R.id.FinishedOrders).performClick();
        waitFor(() -> "طلب انتهى|".equals(rows(list, R.id.TypeOrder)));
        assertEquals("63.0 ريال ", text(list.getChildAt(0), R.id.Order));
    }

    @Test
    public void aLineCutInTheAnswerIsToldOnDetailsCartAndNotifications() {
        logIn();
        // cut is the flag that ShopServer.handle reads: while it is set, each answer stops after
        // its headers and the app's read fails.
        shop.cut = true;
        for (Class<? extends Activity> screen : List.of(DetailsProductScreen.class, CartScreen.class, NotificationsScreen.class)) {
            // Clears the toast from the previous screen, so the wait only passes on a toast raised
            // by this screen.
            ShadowToast.reset();
            open(screen);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
    }
}
