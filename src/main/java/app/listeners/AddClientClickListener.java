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

    public AddClientClickListener(AddClientActivity context, int selector) {
        this.selector = selector;
        this.activity = context;
    }

    @Override
    public final void onClick(View id) {
        // Selectors 0 to 2 handle the PAN, audio and front Aadhaar clicks. Any other value handles
        // the back Aadhaar click. These numbers differ from AddClientRunnable's.
        switch (selector) {
            case 0: activity.onPanClick(id); break;
            case 1: activity.onAudioClick(id); break;
            case 2: activity.onFrontAadharClick(id); break;
            default: activity.onBackAadharClick(id); break;
        }
    }
}
