package app.listeners;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasalia.teamdifs.activities.SearchActivity;

/**
 * One object serves both the swipe-to-refresh gesture and the search view's close event,
 * forwarding each to a static SearchActivity helper.
 */
public final class SearchActivityListener implements
        SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnCloseListener {

    public final SearchActivity activity;

    public SearchActivityListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        // The returned value is passed straight back to SearchView, where true overrides its
        // default close handling.
        return SearchActivity.clearSearchOnClose(activity);
    }

    @Override
    public void onRefresh() {
        SearchActivity.refreshAndReload(activity);
    }
}
