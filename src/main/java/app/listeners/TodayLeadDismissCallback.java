/*
 * When the today-lead dialog is dismissed, this closes the activity's alertDialog if one exists,
 * sets the app's syncing flag, empties the leads list and refreshes its adapter, and then calls
 * checkNetwork(1).
 */
package app.listeners;

import app.location.AppUtils;
import app.location.DialogDismissCallback;

import com.drasalia.teamdifs.App;
import com.drasalia.teamdifs.activities.TodayLeadActivity;

/**
 * Dismiss callback for TodayLeadActivity.
 */
public final class TodayLeadDismissCallback implements DialogDismissCallback {

    public final TodayLeadActivity activity;

    public TodayLeadDismissCallback(TodayLeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
        App app = App.helper.getApp();
        // If getApp returns null, the flag is skipped, but the clear and reload still run.
        if (app != null) app.syncing = true;
        AppUtils.clearAndRefresh(activity.leadsList, activity.adapter);
        // Runs after the list is cleared, so the reload starts from an empty list.
        activity.checkNetwork(1);
    }
}
