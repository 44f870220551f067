package com.drasalia.teamdifs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasalia.teamdifs.models.User;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.location.AppUtils;
import app.notifications.DatabaseHelper;
import server.State;

/** Tests that run signed in: the session the login flow leaves, with a token the server knows. */
public abstract class SessionTest extends ServerTest {

    /** Signs code in as LoginActivity's success branch does: stored user and App session. */
    protected static User signIn(String code) {
        State.User s = server.state.user(code);
        s.uToken = "token-" + code;
        User u = new User();
        u.setUId(s.uId);
        u.setUUcode(s.uUcode);
        u.setUName(s.uName);
        u.setUMob(s.uMob);
        u.setUbmFk(s.ubmFk);
        u.setUroleFk(s.uroleFk);
        u.setUToken(s.uToken);
        AppUtils.INSTANCE.saveUser(u);
        App.instance.saveUserSession(u);
        return u;
    }

    /** The notification database helper is a process-wide singleton: start each test on a new one. */
    protected static void freshNotificationStore() throws Exception {
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Like waitFor, but lets the main looper's clock run so layout frames and delayed posts happen. */
    protected static void waitDrawn(BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }
}
