/*
 * Wraps an activity, a String tag, an int code and a selector in a Runnable, so that one of twelve
 * list or count screens can run its static helper later. The constructor only stores the four
 * values. run uses the selector to choose the target class, casts the stored activity to it, and
 * calls that class's static helper with the same tag and code. The caller must pair each selector
 * with the matching activity. A mismatch is not caught when the object is built; it throws
 * ClassCastException only when run executes.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;

import com.drasalia.teamdifs.activities.AtdUserListActivity;
import com.drasalia.teamdifs.activities.AtdViewUserListActivity;
import com.drasalia.teamdifs.activities.ClientList2Activity;
import com.drasalia.teamdifs.activities.ClientListActivity;
import com.drasalia.teamdifs.activities.CountClient2Activity;
import com.drasalia.teamdifs.activities.CountClientActivity;
import com.drasalia.teamdifs.activities.CountLeadActivity;
import com.drasalia.teamdifs.activities.CountRevenueActivity;
import com.drasalia.teamdifs.activities.IncentiveListActivity;
import com.drasalia.teamdifs.activities.LeadListActivity;
import com.drasalia.teamdifs.activities.RevenueClientListActivity;
import com.drasalia.teamdifs.activities.UserListActivity;

/**
 * Task Runnable for multiple Activities.
 * The selector picks which action runs.
 */
public final class ActivityTaskRunnable implements Runnable {

    /**
     * Typed as Object so one class can hold any of the activities. run casts it according to
     * selector.
     */
    public final Object activity;
    /**
     * Every helper call receives this as its last argument.
     */
    public final int code;
    /**
     * Declared as Object, but the constructor only ever stores a String, so the String casts in
     * run always succeed.
     */
    public final Object tag;
    /**
     * Fixed at construction. The cases in run define its meaning.
     */
    public final int selector;

    /**
     * Because the parameter is any AppCompatActivity, the compiler cannot check that it fits the
     * selector; only the cast in run does.
     */
    public ActivityTaskRunnable(AppCompatActivity activity, String tag, int code, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.tag = tag;
        this.code = code;
    }

    @Override
    public final void run() {
        // For 0 to 11, tag is cast to String and code is passed unchanged. Any other selector does
        // nothing.
        switch (selector) {
            // Example: selector 0 with an AtdUserListActivity calls
            // AtdUserListActivity.checkNetworkAndLoad(activity, tag, code). Selector 0 with any
            // other activity class throws ClassCastException here.
            case 0: AtdUserListActivity.checkNetworkAndLoad((AtdUserListActivity) activity, (String) tag, code); break;
            case 1: AtdViewUserListActivity.invokeCheckNetwork((AtdViewUserListActivity) activity, (String) tag, code); break;
            case 2: ClientList2Activity.forwardCheckNetwork((ClientList2Activity) activity, (String) tag, code); break;
            case 3: ClientListActivity.loadClientsIfOnline((ClientListActivity) activity, (String) tag, code); break;
            // Selectors 4 and 5 call methods with the same name on two different classes, so
            // swapping them changes which screen's method runs.
            case 4: CountClient2Activity.loadUsersIfOnline((CountClient2Activity) activity, (String) tag, code); break;
            case 5: CountClientActivity.loadUsersIfOnline((CountClientActivity) activity, (String) tag, code); break;
            case 6: CountLeadActivity.loadLeadsIfOnline((CountLeadActivity) activity, (String) tag, code); break;
            case 7: CountRevenueActivity.loadRevenueIfOnline((CountRevenueActivity) activity, (String) tag, code); break;
            case 8: IncentiveListActivity.checkNetworkAndLoad((IncentiveListActivity) activity, (String) tag, code); break;
            case 9: LeadListActivity.checkNetworkAndFetchLeads((LeadListActivity) activity, (String) tag, code); break;
            case 10: RevenueClientListActivity.checkNetworkAndLoad((RevenueClientListActivity) activity, (String) tag, code); break;
            case 11: UserListActivity.loadUsersIfOnline((UserListActivity) activity, (String) tag, code); break;
        }
    }
}
