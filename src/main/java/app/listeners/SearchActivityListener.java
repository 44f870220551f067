package app.listeners;

import app.location.AppUtils;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasalia.teamdifs.activities.SearchActivity;

/**
 * One object serves both the swipe-to-refresh gesture and the search view's close event,
 * doing what SearchActivity's own swipe and close handlers do.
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
        AppUtils.clearAndRefresh(activity.getClientList(), activity.getAdapter());
        activity.setSearchText("");
        return false;
    }

    @Override
    public void onRefresh() {
        activity.setSwipe(true);
        activity.clearListAndGetData();
    }
}
