/*
 * Passes a click on the lead list screen to one of two static LeadListActivity helpers, along with
 * the activity and the clicked View.
 */
package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.LeadListActivity;

/**
 * Click handler for LeadListActivity.
 * The selector picks which action runs.
 */
public final class LeadListClickListener implements View.OnClickListener {

    public final LeadListActivity activity;
    public final int selector;

    public LeadListClickListener(LeadListActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: LeadListActivity.onDateDialogCancelClick(activity, view); break;
            // Any selector other than 0, not only 1, runs onFabClick.
            default: LeadListActivity.onFabClick(activity, view); break;
        }
    }
}
