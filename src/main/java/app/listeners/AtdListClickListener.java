package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.AtdListActivity;

/**
 * Click handler for AtdListActivity.
 * The selector picks which action runs.
 */
public final class AtdListClickListener implements View.OnClickListener {

    public final AtdListActivity activity;
    public final int selector;

    public AtdListClickListener(AtdListActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Selectors 0 and 1 run the evening and morning buttons' actions. Any other value, not
        // only 2, closes the date dialog.
        switch (selector) {
            case 0: AtdListActivity.onEveningButtonClick(activity, view); break;
            case 1: AtdListActivity.onMorningButtonClick(activity, view); break;
            default: AtdListActivity.onDateDialogClose(activity, view); break;
        }
    }
}
