/*
 * Robolectric tests of registration, login and the profile screen, run against the server that
 * ShopTest starts. Each test fills EditTexts, clicks the screen's button and either reads field
 * errors at once or waits for the network reply. It then checks keys saved through SharedHelper,
 * rows in the server's users table and the next activity started. The seed holds a single user:
 * index 0, id 1, phone 0500000001, password secret1.
 */
package com.renvivex.lahm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvivex.lahm.ui.activities.HomeScreen;
import com.renvivex.lahm.ui.activities.LoginScreen;
import com.renvivex.lahm.ui.activities.ProfileScreen;
import com.renvivex.lahm.ui.activities.Registerscreen;

import org.junit.Test;

import java.time.Duration;

public class AccountTest extends ShopTest {

    /**
     * The first and last names are fixed. The screen is returned without waiting, so callers
     * decide whether to wait for the server or check field errors straight away.
     */
    private static Registerscreen fillRegister(String phone, String password, String email) {
        Registerscreen screen = open(Registerscreen.class);
        type(screen, R.id.Fname, "سارة");
        type(screen, R.id.Lname, "حسن");
        type(screen, R.id.Phone, phone);
        type(screen, R.id.Email, email);
        type(screen, R.id.Password, password);
        screen.findViewById(R.id.Register).performClick();
        return screen;
    }

    @Test
    public void registerCreatesTheUserSavesKeysAndOpensHome() {
        Registerscreen screen = fillRegister("0500000002", "secret2", "sara@mail.example");
        // The ID key turns non-empty only once the register reply has been handled.
        waitFor(() -> !key("ID").isEmpty());
        // Index 1 is read because the seeded user occupies index 0 and the new one is appended
        // after it.
        JsonObject user = table("users").get(1).getAsJsonObject();
        assertEquals("0500000002", user.get("phone").getAsString());
        assertEquals("secret2", user.get("password").getAsString());
        // The saved ID must equal the id the server gave the new row.
        assertEquals(user.get("id").getAsString(), key("ID"));
        assertEquals("سارة", key("FName"));
        assertEquals("sara@mail.example", key("Email"));
        assertTrue(next(screen) instanceof HomeScreen);
    }

    @Test
    public void registerChecksEachFieldAndSendsNothingWhenOneFails() {
        // "short" has 5 characters, one below the minimum, and the email lacks an at sign. The
        // phone is valid, so its error stays null.
        Registerscreen screen = fillRegister("0500000002", "short", "no-at-sign");
        assertEquals("كلمه المرور قصيرة", error(screen, R.id.Password));
        assertEquals("البريد الالكترونى غير متاح", error(screen, R.id.Email));
        assertNull(error(screen, R.id.Phone));
        // A fresh screen with every field empty shows the three empty-field messages instead.
        screen = fillRegister("", "", "");
        assertEquals("اكتب رقم الجوال", error(screen, R.id.Phone));
        assertEquals("اكتب كلمه المرور", error(screen, R.id.Password));
        assertEquals("اكتب البريد الالكترونى", error(screen, R.id.Email));
        // Idling half a second lets any request that had been sent reach the server; a size of 1
        // means only the seed row exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, table("users").size());
    }

    @Test
    public void registerWithATakenPhoneShowsTheServersMessage() {
        // This phone is the seeded user's, so the server refuses the registration.
        Registerscreen screen = fillRegister("0500000001", "secret2", "sara@mail.example");
        waitForToast("رقم الجوال مسجل من قبل");
        assertEquals("", key("ID"));
        // A refusal starts no activity and saves no ID.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static LoginScreen logInWith(String password) {
        LoginScreen screen = open(LoginScreen.class);
        type(screen, R.id.Phone, "0500000001");
        type(screen, R.id.Password, password);
        screen.findViewById(R.id.Login).performClick();
        return screen;
    }

    @Test
    public void loginSavesTheUsersKeysAndOpensHome() {
        LoginScreen screen = logInWith("secret1");
        waitFor(() -> !key("ID").isEmpty());
        // These values come from the seeded user with id 1.
        assertEquals("1", key("ID"));
        assertEquals("0500000001", key("Phone"));
        assertEquals("أحمد", key("FName"));
        assertEquals("علي", key("LName"));
        assertEquals("ahmed@mail.example", key("Email"));
        assertTrue(next(screen) instanceof HomeScreen);
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() {
        LoginScreen screen = logInWith("wrong-password");
        waitForToast("رقم الجوال أو كلمة المرور غير صحيحة");
        assertEquals("", key("ID"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void loginLeadsToRegister() {
        LoginScreen screen = open(LoginScreen.class);
        screen.findViewById(R.id.Register).performClick();
        assertTrue(next(screen) instanceof Registerscreen);
    }

    @Test
    public void profileLoadsTheUserAndSavesChanges() {
        // logIn writes only the ID. ProfileScreen fetches the rest, and the Phone key appearing
        // shows that fetch was saved.
        logIn();
        ProfileScreen screen = open(ProfileScreen.class);
        waitFor(() -> "0500000001".equals(key("Phone")));
        assertEquals("أحمد", ((EditText) screen.findViewById(R.id.Fname)).getText().toString());
        type(screen, R.id.Fname, "محمد");
        type(screen, R.id.Email, "mohamed@mail.example");
        screen.findViewById(R.id.Register).performClick();
        waitForToast("تم حفظ التعديلات");
        // The edit updates the seeded row in place at index 0 instead of adding one.
        JsonObject user = table("users").get(0).getAsJsonObject();
        assertEquals("محمد", user.get("first_name").getAsString());
        assertEquals("mohamed@mail.example", user.get("email").getAsString());
        assertEquals("محمد", key("FName"));
    }

    @Test
    public void profileChecksItsFieldsBeforeSaving() {
        logIn();
        ProfileScreen screen = open(ProfileScreen.class);
        waitFor(() -> "0500000001".equals(key("Phone")));
        type(screen, R.id.Email, "mohamed");
        type(screen, R.id.Lname, "");
        screen.findViewById(R.id.Register).performClick();
        assertEquals("البريد الالكترونى غير متاح", error(screen, R.id.Email));
        assertEquals("ادخل اسم العائله", error(screen, R.id.Lname));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("ahmed@mail.example", table("users").get(0).getAsJsonObject().get("email").getAsString());
    }
}
