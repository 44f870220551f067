package app.listeners;

import com.drasalia.teamdifs.activities.SplashActivity;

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
        // Selector 0 moves on to the next screen. Any other value clears the disk cache instead.
        switch (selector) {
            case 0: SplashActivity.openNextScreen(activity); break;
            default: SplashActivity.clearDiskCache(activity); break;
        }
    }
}
