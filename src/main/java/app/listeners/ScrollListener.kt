/*
 * Paging trigger for AtdListActivity. onScrolled records the last visible position, and
 * onScrollStateChanged uses it to request the next page. allItemLoaded, which the attendance reply
 * sets, stops requests once a short page has arrived.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.AtdListActivity

class ScrollListener(
    private val activity: AtdListActivity,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // No request starts while the activity's recycler view reports loading.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = activity.layoutManager?.childCount ?: 0
            activity.totalItemCount = activity.layoutManager?.itemCount ?: 0
            // load the next page once scrolling stops at the last item
            if (activity.visibleItemCount > 0) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 items, lastVisible 19 is at least 19, so when allItemLoaded
                    // is false a "loadMore" fetch starts.
                    if (activity.lastVisible >= activity.totalItemCount - 1 && !activity.allItemLoaded) {
                        activity.enableProgressBar()
                        activity.isSwipe = false
                        activity.checkNetwork("getData", "loadMore")
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.layoutManager = recyclerView.layoutManager
        // Assumes a LinearLayoutManager, or the cast throws. With no layout manager, lastVisible
        // is 0.
        activity.lastVisible = if (activity.layoutManager != null) (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() else 0
    }
}
