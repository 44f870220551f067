package com.drasalia.teamdifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.drasalia.teamdifs.activities.LoginActivity;
import com.drasalia.teamdifs.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends ServerTest {

    @Test
    public void launcherReachesLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> {
            // Each pass moves the looper clock forward a second, so steps the splash posts with a
            // delay run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return splash.isFinishing();
        });
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void maintenanceShowsSnackbarAndOpensNothing() {
        // server.state is shared by the whole class, so the finally block turns maintenance off
        // for later tests.
        server.state.maintenance = true;
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> splash.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            TextView text = splash.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(splash.getString(R.string.maintenance), text.getText().toString());
            // Five more seconds of looper time mean any navigation the splash posts within that
            // span would already have started before the asserts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            server.state.maintenance = false;
        }
    }
}
