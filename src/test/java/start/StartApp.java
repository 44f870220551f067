/*
 * Drives the app screen by screen with nothing pressed, starting at SplashActivity. It draws each
 * screen to a PNG, then waits for that screen to start another activity and builds that activity
 * from the started intent. The walk stops when a screen starts nothing within 15 seconds or after
 * 10 screens, and the server is stopped in any case. Native graphics mode makes the drawn bitmaps
 * real renderings.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drasalia.teamdifs.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import api.ApiClient;
import server.StandInServer;

/**
 * The start command (see README): starts the stand-in server, runs the app from its launcher in
 * Robolectric against it, prints each screen it reaches and saves a PNG of it in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // -Dport chooses the server's port. When the property is unset it is 0, and the port
        // actually used is read back from server.port().
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:" + server.port());
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The cap of 10 ends the walk even if screens keep opening one another.
            for (int i = 0; screen != null && i < 10; i++) {
                show(screen, i);
                screen = next(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the app until the screen starts another one, which it then opens. */
    private static Activity next(Activity screen) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Half a second of looper time per pass lets delayed posts run, and the sleep below
            // lets replies from other threads arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                // asSubclass throws if the started component is not an Activity.
                Class<? extends Activity> type =
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                // Building from the started intent passes its extras on to the next screen.
                return Robolectric.buildActivity(type, started).setup().get();
            }
            Thread.sleep(50);
        }
        // Returning null ends the loop in run.
        return null;
    }

    private static void show(Activity screen, int index) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a view that was never laid out still gets a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the first screen is saved as target/screens/0-SplashActivity.png, relative
        // to the working directory.
        File file = new File("target/screens", index + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }
}
