/*
 * Holds one of five AddClientActivity actions that take no arguments, chosen by the stored
 * selector, so the action can be handed to anything that runs a Runnable.
 */
package app.listeners;

import com.drasalia.teamdifs.activities.AddClientActivity;

/**
 * Runnable for AddClientActivity.
 * The selector picks which action runs.
 */
public final class AddClientRunnable implements Runnable {

    public final AddClientActivity activity;
    public final int selector;

    public AddClientRunnable(AddClientActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: activity.showBackAadharPicker(); break;
            case 1: activity.showPanPicker(); break;
            case 2: activity.addClientsIfOnline(); break;
            case 3: activity.showFrontAadharPicker(); break;
            // Selector 4 and any value outside 0 to 3 open the audio picker. The numbering differs
            // from AddClientClickListener, where 0 means PAN rather than back Aadhar.
            default: activity.showAudioPicker(); break;
        }
    }
}
