package app.listeners;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasalia.teamdifs.activities.AtdListActivity;

import com.journeyapps.barcodescanner.ScanIntentResult;

/**
 * One object answers both the swipe-to-refresh gesture and the scanner's activity result,
 * forwarding each to a static AtdListActivity helper.
 */
public final class AtdListRefreshListener implements
        SwipeRefreshLayout.OnRefreshListener,
        ActivityResultCallback<ScanIntentResult> {

    public final AtdListActivity activity;

    public AtdListRefreshListener(AtdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ScanIntentResult result) {
        AtdListActivity.handleScanResult(activity, result);
    }

    @Override
    public void onRefresh() {
        AtdListActivity.refreshList(activity);
    }
}
