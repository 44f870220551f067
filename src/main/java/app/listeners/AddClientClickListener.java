/*
 * Sends a click on the add-client screen to one of four AddClientActivity instance handlers,
 * chosen by the selector set at construction, and passes the clicked View along.
 */
package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.AddClientActivity;

/**
 * Click handler for AddClientActivity.
 * The selector picks which action runs.
 */
public final class AddClientClickListener implements View.OnClickListener {

    public final AddClientActivity activity;
    public final int selector;

    public AddClientClickListener(AddClientActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: activity.onPanClick(view); break;
            case 1: activity.onAudioClick(view); break;
            case 2: activity.onFrontAadharClick(view); break;
            // Any selector other than 0, 1 and 2, including negative values, ends up here, so an
            // out-of-range value opens the back Aadhar handler rather than being rejected.
            default: activity.onBackAadharClick(view); break;
        }
    }
}
