/*
 * Holds one of two static SelfMainActivity helpers for later: selector 0 calls
 * loadProfileIfNetwork and any other value calls postNotificationIfNeeded.
 */
package app.listeners;

import com.drasalia.teamdifs.activities.SelfMainActivity;

/**
 * Runnable for SelfMainActivity.
 * The selector picks which action runs.
 */
public final class SelfMainRunnable implements Runnable {

    public final SelfMainActivity activity;
    public final int selector;

    public SelfMainRunnable(SelfMainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: SelfMainActivity.loadProfileIfNetwork(activity); break;
            // Every nonzero selector, not only 1, lands here.
            default: SelfMainActivity.postNotificationIfNeeded(activity); break;
        }
    }
}
