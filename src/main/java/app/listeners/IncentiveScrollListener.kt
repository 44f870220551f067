/*
 * Drives load-more paging for the list in IncentiveListActivity. onScrolled keeps the last visible
 * position on the activity. When scrolling stops at the final item, onScrollStateChanged starts
 * the next page request through checkNetwork, unless every item is already loaded.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.IncentiveListActivity

class IncentiveScrollListener(val activity: IncentiveListActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.layoutManager = recyclerView.layoutManager
        // The layout manager must be a LinearLayoutManager, or this cast throws; when there is no
        // layout manager the position is 0.
        activity.lastVisible = if (activity.layoutManager != null)
            (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        else
            0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // No check runs while activity.recyclerView reports loading, and that view must be
        // non-null here.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = activity.layoutManager?.childCount ?: 0
            activity.totalItemCount = activity.layoutManager?.itemCount ?: 0
            // An empty list never asks for more items.
            if (activity.visibleItemCount <= 0) return
            // For example, with 10 items and lastVisible 9, stopping there loads
            // the next page unless all items are loaded.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.lastVisible >= activity.totalItemCount - 1 && !activity.allItemLoaded) {
                activity.enableProgressBar()
                activity.isSwipe = false
                activity.checkNetwork("loadMore", 0)
            }
        }
    }
}
