/*
 * When the lead list dialog is dismissed, this closes the activity's alertDialog if one exists,
 * sets the app's syncing flag, empties the list and refreshes its adapter, and then calls
 * checkNetwork.
 */
package app.listeners;

import app.location.AppUtils;
import app.location.DialogDismissCallback;

import com.drasalia.teamdifs.App;
import com.drasalia.teamdifs.activities.LeadListActivity;

/**
 * Dismiss callback for LeadListActivity.
 */
public final class LeadListDismissCallback implements DialogDismissCallback {

    public final LeadListActivity activity;

    public LeadListDismissCallback(LeadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
        App app = App.helper.getApp();
        // If getApp returns null, the flag is skipped, but the clear and reload below still run.
        if (app != null) app.syncing = true;
        AppUtils.clearAndRefresh(activity.leadsList, activity.adapter);
        // Runs after the list is cleared, so the reload fills an empty list.
        activity.checkNetwork("firstTime", 1);
    }
}
