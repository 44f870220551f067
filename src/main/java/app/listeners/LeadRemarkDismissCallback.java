/*
 * When the remark list dialog is dismissed, this closes the activity's alertDialog if one exists,
 * sets the app's offlineMode flag, empties the remark list and refreshes its adapter, and then
 * calls checkNetwork.
 */
package app.listeners;

import app.location.AppUtils;
import app.location.DialogDismissCallback;

import com.drasalia.teamdifs.App;
import com.drasalia.teamdifs.activities.LeadRemarkListActivity;

/**
 * Dismiss callback for LeadRemarkListActivity.
 */
public final class LeadRemarkDismissCallback implements DialogDismissCallback {

    public final LeadRemarkListActivity activity;

    public LeadRemarkDismissCallback(LeadRemarkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
        App app = App.helper.getApp();
        // Unlike the lead list and today-lead callbacks, this sets offlineMode rather than
        // syncing.
        if (app != null) app.offlineMode = true;
        AppUtils.clearAndRefresh(activity.remarkList, activity.adapter);
        // This activity's checkNetwork takes only the int.
        activity.checkNetwork(1);
    }
}
