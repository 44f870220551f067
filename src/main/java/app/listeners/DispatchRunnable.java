package app.listeners;

import androidx.core.content.res.ResourcesCompat;

import com.drasalia.teamdifs.activities.LeadRemarkListActivity;
import com.drasalia.teamdifs.activities.TodayLeadActivity;

/**
 * Runnable that forwards an int to one of several targets.
 * The selector picks which action runs.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Typed as Object so one class can hold any target. run casts it by selector, so a mismatched
     * pair throws ClassCastException.
     */
    public final Object activity;
    public final int code;
    public final int selector;

    public DispatchRunnable(Object activity, int code, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        // Selectors 0 and 1 expect the named activities and 2 expects a FontCallback. code is
        // passed on unchanged.
        switch (selector) {
            case 0: LeadRemarkListActivity.loadRemarksIfOnline((LeadRemarkListActivity) activity, code); break;
            case 1: TodayLeadActivity.loadLeadsIfOnline((TodayLeadActivity) activity, code); break;
            case 2: ((ResourcesCompat.FontCallback) activity).onFontRetrievalFailed(code); break;
        }
    }
}
