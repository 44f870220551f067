/*
 * Sends a click from MainActivity's views and dialogs to one of thirteen static MainActivity
 * handlers. The selector picks the handler, and each handler receives the activity and the clicked
 * View.
 */
package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.MainActivity;

/**
 * Click handler for MainActivity.
 * The selector picks which action runs.
 */
public final class MainClickListener implements View.OnClickListener {

    public final MainActivity activity;
    /**
     * Values 0 to 11 map one to one onto handlers. Any other value, including negative ones, goes
     * to onTodayLeadClick.
     */
    public final int selector;

    public MainClickListener(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: MainActivity.onPendingLeadClick(activity, view); break;
            // The revenue, attendance and client date dialogs each have their own case (1, 3 and
            // 11), while 7 and 8 dismiss the single and date dialogs.
            case 1: MainActivity.onRevenueDateDialogClick(activity, view); break;
            case 2: MainActivity.onAttendanceSingleClick(activity, view); break;
            case 3: MainActivity.onAttendanceDateDialogClick(activity, view); break;
            case 4: MainActivity.onIncentiveClick(activity, view); break;
            case 5: MainActivity.onSelfMainClick(activity, view); break;
            case 6: MainActivity.onSearchClick(activity, view); break;
            case 7: MainActivity.onSingleDialogDismiss(activity, view); break;
            case 8: MainActivity.onDateDialogDismiss(activity, view); break;
            case 9: MainActivity.onProfileClick(activity, view); break;
            case 10: MainActivity.onUserListClick(activity, view); break;
            case 11: MainActivity.onClientDateDialogClick(activity, view); break;
            // Reached by 12 and by any value outside 0 to 11.
            default: MainActivity.onTodayLeadClick(activity, view); break;
        }
    }
}
