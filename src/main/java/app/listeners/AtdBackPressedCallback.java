/*
 * Handles the Back press for two attendance tab activities by finishing the current one.
 * super(true) makes the callback enabled from the start, and handleOnBackPressed uses the selector
 * to choose the activity type to cast to before calling finish.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.drasalia.teamdifs.activities.AtdTabActivity;
import com.drasalia.teamdifs.activities.AtdViewTabActivity;

public final class AtdBackPressedCallback extends OnBackPressedCallback {

    public final int selector;
    public final AppCompatActivity activity;

    public AtdBackPressedCallback(AppCompatActivity activity, int selector) {
        super(true);
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (selector) {
            case 0: ((AtdTabActivity) activity).finish(); break;
            // Any nonzero selector assumes an AtdViewTabActivity, so an AtdTabActivity paired with
            // a nonzero selector throws ClassCastException.
            default: ((AtdViewTabActivity) activity).finish(); break;
        }
    }
}
