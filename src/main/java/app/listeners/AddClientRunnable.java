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
        // Selectors 3 and 0 show the front and back Aadhaar pickers, 1 shows the PAN picker, and 2
        // adds clients when online. Any other value shows the audio picker.
        switch (selector) {
            case 0: AddClientActivity.showBackAadharPicker(activity); break;
            case 1: AddClientActivity.showPanPicker(activity); break;
            case 2: AddClientActivity.addClientsIfOnline(activity); break;
            case 3: AddClientActivity.showFrontAadharPicker(activity); break;
            default: AddClientActivity.showAudioPicker(activity); break;
        }
    }
}
