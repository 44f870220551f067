/*
 * Sends a click from SelfMainActivity's views and dialogs to one of sixteen static
 * SelfMainActivity actions. The selector picks the action, and each action receives the activity
 * and the clicked View.
 */
package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.SelfMainActivity;

/**
 * Click handler for SelfMainActivity.
 * The selector picks which action runs.
 */
public final class SelfMainClickListener implements View.OnClickListener {

    public final SelfMainActivity activity;
    /**
     * Values 0 to 14 map one to one onto actions. Any other value opens the client date dialog.
     */
    public final int selector;

    public SelfMainClickListener(SelfMainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: SelfMainActivity.openActiveClientsAction(activity, view); break;
            case 1: SelfMainActivity.openInactiveClientsAction(activity, view); break;
            case 2: SelfMainActivity.openTodayLeadsAction(activity, view); break;
            case 3: SelfMainActivity.openPendingLeadsAction(activity, view); break;
            case 4: SelfMainActivity.showRevenueDateDialogAction(activity, view); break;
            // Cases 5 and 7 dismiss the date and single dialogs. Cases 4, 9 and the default branch
            // show date dialogs, and case 8 shows the single one.
            case 5: SelfMainActivity.dismissDateDialogAction(activity, view); break;
            case 6: SelfMainActivity.openNotificationsAction(activity, view); break;
            case 7: SelfMainActivity.dismissSingleDialogAction(activity, view); break;
            case 8: SelfMainActivity.showAttendanceSingleDialogAction(activity, view); break;
            case 9: SelfMainActivity.showAttendanceDateDialogAction(activity, view); break;
            case 10: SelfMainActivity.openIncentivesAction(activity, view); break;
            case 11: SelfMainActivity.openUserListAction(activity, view); break;
            // The attendance list is opened only by 12; no other case refers to it.
            case 12: SelfMainActivity.openAttendanceListAction(activity, view); break;
            case 13: SelfMainActivity.openSearchAction(activity, view); break;
            case 14: SelfMainActivity.openProfileAction(activity, view); break;
            // Reached by 15, by any value above 15 and by any negative value.
            default: SelfMainActivity.showClientDateDialogAction(activity, view); break;
        }
    }
}
