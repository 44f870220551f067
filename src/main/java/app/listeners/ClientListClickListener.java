/*
 * Passes a click on the client list screen to one of two static ClientListActivity helpers, along
 * with the activity and the clicked View.
 */
package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.ClientListActivity;

/**
 * Click handler for ClientListActivity.
 * The selector picks which action runs.
 */
public final class ClientListClickListener implements View.OnClickListener {

    public final ClientListActivity activity;
    public final int selector;

    public ClientListClickListener(ClientListActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: ClientListActivity.openAddClient(activity, view); break;
            // Every selector except 0 cancels the date dialog, so only 0 opens the add-client
            // flow.
            default: ClientListActivity.onDateDialogCancel(activity, view); break;
        }
    }
}
