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
            case 0: SelfMainActivity.openActiveClients(activity, id); break;
            case 1: SelfMainActivity.openInactiveClients(activity, id); break;
            case 2: SelfMainActivity.openTodayLeads(activity, id); break;
            case 3: SelfMainActivity.openPendingLeads(activity, id); break;
            case 4: SelfMainActivity.showRevenueDateDialog(activity, id); break;
            case 5: SelfMainActivity.dismissDateDialog(activity, id); break;
            case 6: SelfMainActivity.openNotifications(activity, id); break;
            case 7: SelfMainActivity.dismissSingleDialog(activity, id); break;
            case 8: SelfMainActivity.showAttendanceSingleDialog(activity, id); break;
            case 9: SelfMainActivity.showAttendanceDateDialog(activity, id); break;
            case 10: SelfMainActivity.openIncentives(activity, id); break;
            case 11: SelfMainActivity.openUserList(activity, id); break;
            case 12: SelfMainActivity.openAttendanceList(activity, id); break;
            case 13: SelfMainActivity.openSearch(activity, id); break;
            case 14: SelfMainActivity.openProfile(activity, id); break;
            default: SelfMainActivity.showClientDateDialog(activity, id); break;
        }
    }
}
