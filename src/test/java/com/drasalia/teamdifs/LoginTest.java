/*
 * Drives LoginActivity with a code and password against the fake server, after setting the device
 * id through Settings.Secure.ANDROID_ID. submitLogin fills both fields and clicks login without
 * waiting. logIn also waits for the next started activity and returns its intent, and ProfileTest
 * reuses it. Tests read the outcome from started intents, dialogs, toasts, the IsLogin flag in
 * AppUtils.prefs, and App's userCode and userToken. The @Before method points AppUtils.prefs at
 * the current application and clears it.
 */
package com.drasalia.teamdifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalia.teamdifs.activities.LoginActivity;
import com.drasalia.teamdifs.activities.SelfMainActivity;
import com.drasalia.teamdifs.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.location.AppUtils;

/** Issue 4: login, inactive user, wrong password, device fail. */
public class LoginTest extends ServerTest {

    /** Each test starts signed out: AppUtils.prefs outlives the test's application. */
    @Before
    public void signedOut() {
        // Mode 0 is Context.MODE_PRIVATE; commit rather than apply makes the clear finish before
        // the test runs.
        AppUtils.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPref", 0);
        AppUtils.prefs.edit().clear().commit();
    }

    static void setDevice(String id) {
        // The device id the app sees; changing it after a login is how deviceFailSnackbarSignsOut
        // makes the device check fail.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    static LoginActivity submitLogin(String code, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_ucode)).setText(code);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through the login screen and returns the screen it opened. */
    static Intent logIn(String code, String password) {
        LoginActivity login = submitLogin(code, password);
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity below
        // can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void loginOpensDashboardAndSessionIsRestoredOnNextStart() {
        setDevice("dev-login-test");
        Intent next = logIn("SP01", "1234");
        assertEquals(SelfMainActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means the login screen is not left behind the dashboard.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(AppUtils.prefs.getBoolean("IsLogin", false));
        assertEquals("SP01", App.getInstance().userCode);
        assertEquals(server.state.user("SP01").uToken, App.getInstance().userToken);

        // A fresh App's onCreate must restore the same code and token from the stored prefs, which
        // proves the session outlives a restart.
        App restarted = new App();
        restarted.onCreate();
        assertEquals("SP01", restarted.userCode);
        assertEquals(server.state.user("SP01").uToken, restarted.userToken);
    }

    @Test
    public void inactiveUserGetsDialogAndStaysSignedOut() {
        setDevice("dev-login-test");
        LoginActivity login = submitLogin("SP03", "1234");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message must be the app's inactive-account string, and no screen may be
        // started.
        assertEquals(login.getString(R.string.account_inactive_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppUtils.prefs.getBoolean("IsLogin", false));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        setDevice("dev-login-test");
        LoginActivity login = submitLogin("SP01", "9999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the text of the server's reply as it is.
        assertEquals("Invalid user code or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void deviceFailSnackbarSignsOut() {
        setDevice("dev-sp02");
        // Logs in on device dev-sp02, then switches the id so the dashboard's check finds a
        // different device.
        logIn("SP02", "1234");
        setDevice("another-device");
        // Granted, so the dashboard's permission request is not the next started screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity main = Robolectric.buildActivity(SelfMainActivity.class).setup().get();
        // Waits until the snackbar's action button exists before clicking it.
        waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The action signs out: it restarts at SplashActivity, clears IsLogin and empties App's
        // userCode.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppUtils.prefs.getBoolean("IsLogin", false));
        assertEquals("", App.getInstance().userCode);
    }
}
