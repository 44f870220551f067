package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.MainActivity;

/**
 * Click handler for MainActivity.
 * The selector picks which action runs.
 */
public final class MainClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int selector;

    public MainClickListener(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View id) {
        // Selectors 0 to 11 each map to one MainActivity action. Any other value opens today's
        // leads. These numbers differ from SelfMainClickListener's, where equal numbers reach
        // different screens.
        switch (selector) {
            case 0: MainActivity.onPendingLeadClick(activity, id); break;
            case 1: MainActivity.onRevenueDateDialogClick(activity, id); break;
            case 2: MainActivity.onAttendanceSingleClick(activity, id); break;
            case 3: MainActivity.onAttendanceDateDialogClick(activity, id); break;
            case 4: MainActivity.onIncentiveClick(activity, id); break;
            case 5: MainActivity.onSelfMainClick(activity, id); break;
            case 6: MainActivity.onSearchClick(activity, id); break;
            case 7: MainActivity.onSingleDialogDismiss(activity, id); break;
            case 8: MainActivity.onDateDialogDismiss(activity, id); break;
            case 9: MainActivity.onProfileClick(activity, id); break;
            case 10: MainActivity.onUserListClick(activity, id); break;
            case 11: MainActivity.onClientDateDialogClick(activity, id); break;
            default: MainActivity.onTodayLeadClick(activity, id); break;
        }
    }
}
