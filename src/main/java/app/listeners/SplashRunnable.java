/*
 * Depending on the selector, either moves on from the splash screen to the next screen or clears
 * Glide's disk cache.
 */
package app.listeners;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.drasalia.teamdifs.activities.LoginActivity;
import com.drasalia.teamdifs.activities.SelfMainActivity;
import com.drasalia.teamdifs.activities.SplashActivity;

import app.location.AppUtils;

/**
 * Runnable for SplashActivity.
 * The selector picks which action runs.
 */
public final class SplashRunnable implements Runnable {

    public final SplashActivity activity;
    public final int selector;

    public SplashRunnable(SplashActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                // IsLogin in AppUtils.prefs, which defaults to false when absent, chooses between
                // SelfMainActivity and LoginActivity. AppUtils.prefs must already be set, or this
                // throws NullPointerException.
                activity.startActivity(new Intent(activity, AppUtils.prefs.getBoolean("IsLogin", false)
                        ? SelfMainActivity.class : LoginActivity.class));
                // Finishing the splash screen removes it from the back stack, so Back does not
                // return to it.
                activity.finish();
                break;
            // Glide requires clearDiskCache to run off the main thread, so this case must be run
            // on a background thread.
            default: Glide.get(activity).clearDiskCache(); break;
        }
    }
}
