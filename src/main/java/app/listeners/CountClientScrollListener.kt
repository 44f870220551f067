/*
 * Starts loading the next page of CountClientActivity's list when scrolling stops at the bottom.
 * onScrolled stores the last visible position in activity.lastVisible. onScrollStateChanged
 * compares that position with the item count once scrolling is idle, and calls
 * checkNetwork("loadMore", 0) unless allItemLoaded is set.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.CountClientActivity

class CountClientScrollListener(val activity: CountClientActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The whole check is skipped while the recycler view's loading flag is set.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = activity.layoutManager?.childCount ?:0
            activity.totalItemCount = activity.layoutManager?.itemCount ?:0
            // With 25 items, the next page loads
            // once scrolling stops and lastVisible is at least 24.
            if (activity.visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && activity.lastVisible >= activity.totalItemCount - 1 && !activity.allItemLoaded) {
                activity.enableProgressBar()
                activity.isSwipe = false
                activity.checkNetwork("loadMore", 0)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.layoutManager = recyclerView.layoutManager
        // The cast throws if the layout manager is not a LinearLayoutManager; with no layout
        // manager, lastVisible falls back to 0.
        activity.lastVisible = if (activity.layoutManager != null) (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() else 0
    }
}
