/*
 * Holds one of two static NotificationActivity helpers for later: selector 0 calls updateAdapter
 * and any other value calls queryNotifications, each with the stored activity.
 */
package app.listeners;

import com.drasalia.teamdifs.activities.NotificationActivity;

/**
 * Runnable for NotificationActivity.
 * The selector picks which action runs.
 */
public final class NotificationRunnable implements Runnable {

    public final NotificationActivity activity;
    public final int selector;

    public NotificationRunnable(NotificationActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: NotificationActivity.updateAdapter(activity); break;
            // Every nonzero selector, even an unexpected one, runs a query.
            default: NotificationActivity.queryNotifications(activity); break;
        }
    }
}
