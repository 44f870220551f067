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
        // Selectors 0 and 1 run the primary and secondary actions. Any other value, not only 2,
        // runs the tertiary one.
        switch (selector) {
            case 0: AtdListActivity.onPrimaryClick(activity, view); break;
            case 1: AtdListActivity.onSecondaryClick(activity, view); break;
            default: AtdListActivity.onTertiaryClick(activity, view); break;
        }
    }
}
