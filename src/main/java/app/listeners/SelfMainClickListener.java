package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.SelfMainActivity;

/**
 * Click handler for SelfMainActivity.
 * The selector picks which action runs.
 */
public final class SelfMainClickListener implements View.OnClickListener {

    public final SelfMainActivity activity;
    public final int selector;

    public SelfMainClickListener(SelfMainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View id) {
        // Selectors 0 to 14 each map to one action. Any other value, including 15 or a negative
        // number, opens the client date dialog. Renumbering a case changes the action of every
        // listener built with that number.
        switch (selector) {
            case 0: SelfMainActivity.openActiveClientsAction(activity, id); break;
            case 1: SelfMainActivity.openInactiveClientsAction(activity, id); break;
            case 2: SelfMainActivity.openTodayLeadsAction(activity, id); break;
            case 3: SelfMainActivity.openPendingLeadsAction(activity, id); break;
            case 4: SelfMainActivity.showRevenueDateDialogAction(activity, id); break;
            case 5: SelfMainActivity.dismissDateDialogAction(activity, id); break;
            case 6: SelfMainActivity.openNotificationsAction(activity, id); break;
            case 7: SelfMainActivity.dismissSingleDialogAction(activity, id); break;
            case 8: SelfMainActivity.showAttendanceSingleDialogAction(activity, id); break;
            case 9: SelfMainActivity.showAttendanceDateDialogAction(activity, id); break;
            case 10: SelfMainActivity.openIncentivesAction(activity, id); break;
            case 11: SelfMainActivity.openUserListAction(activity, id); break;
            case 12: SelfMainActivity.openAttendanceListAction(activity, id); break;
            case 13: SelfMainActivity.openSearchAction(activity, id); break;
            case 14: SelfMainActivity.openProfileAction(activity, id); break;
            default: SelfMainActivity.showClientDateDialogAction(activity, id); break;
        }
    }
}
