/*
 * Drives paged loading for CountRevenueActivity. onScrolled records the last visible position, and
 * when scrolling stops at the end of the list, onScrollStateChanged asks the activity for a
 * "loadMore" page. All of this state sits in fields on the activity, and CountRevenueCallback
 * later updates allItemLoaded there.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.CountRevenueActivity

class CountRevenueScrollListener(private val activity: CountRevenueActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Nothing is requested while the list view reports that it is loading.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = activity.layoutManager?.childCount ?: 0
            activity.totalItemCount = activity.layoutManager?.itemCount ?: 0
            // All four conditions must hold. For example, with 20 items and a last visible
            // position of 19, 19 >= 19 starts a request once scrolling is idle.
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
        // The cast requires a LinearLayoutManager; if no layout manager is set, position 0 is
        // stored.
        activity.lastVisible = if (activity.layoutManager != null) (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() else 0
    }
}
