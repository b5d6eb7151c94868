/*
 * Base class of the Robolectric tests. Before each test, ShopServer is started from the seed file,
 * and HTTPS is routed to it by JVM proxy settings with its keystore trusted, so the app's fixed
 * base URL reaches it. The server is stopped after each test, so every test starts from the seed.
 * The static helpers open screens, fill and read views, and wait on the main looper while replies
 * arrive from the network.
 */
package com.renvivex.lahm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.renvivex.lahm.Helper.SharedHelper;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts the shop's stand-in server for each test and plays the host's part around the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected ShopServer shop;

    @Before
    public void startShop() throws Exception {
        // Port 0 lets the server take any free port; getPort returns the one actually bound.
        shop = new ShopServer(0, "stubs/server/seed.json");
        // These properties feed Java's default proxy selector, which OkHttp uses unless told
        // otherwise, so HTTPS requests go to this local port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + shop.getPort());
        // Trusting the server's keystore lets the TLS handshake accept the certificate it
        // presents.
        System.setProperty("javax.net.ssl.trustStore", ShopServer.keyStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", ShopServer.PASSWORD);
        // Android creates the manifest's providers at start; Robolectric leaves that to the host
        Robolectric.setupContentProvider(PicassoProvider.class, "com.renvivex.lahm.com.squareup.picasso");
    }

    @After
    public void stopShop() throws Exception {
        // Stopping after each test frees the port and drops any rows a test wrote.
        shop.stop();
    }

    /** Runs the main looper until the condition holds, as callbacks arrive from the network. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds of real time. Each round advances the looper by 50 ms to run
        // posted callbacks, then sleeps 5 ms so network threads can post replies.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the screen did not change in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void logIn() {
        // Only the ID is written, as "1", which is the seeded user; screens that need other keys
        // must fetch them.
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "ID", "1");
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the given one started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) {
        // This consumes the next started intent, so a second call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no screen was started");
        }
        try {
            // The target is built with the same intent, so any extras reach it as they would on a
            // device.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String key(String name) {
        return SharedHelper.getKey(RuntimeEnvironment.getApplication(), name);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /** Lays out the list and reads the texts of the given view in each row. */
    protected static String rows(RecyclerView list, int id) {
        waitFor(() -> list.getAdapter() != null);
        // Measuring and laying out makes the RecyclerView create its child rows. The 2000-pixel
        // height caps how many rows exist to be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A bar follows every row, including the last, so two rows "a" and "b" read "a|b|" and
            // an empty list reads "".
            texts.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected JsonArray table(String name) {
        // This reads the server's live data, so it reflects writes made during the test.
        return shop.db.getAsJsonArray(name);
    }
}
