/*
 * Drives paging of search results in SearchActivity from RecyclerView scroll events. onScrolled
 * stores the last visible position on the activity. When scrolling goes idle at the end,
 * onScrollStateChanged calls checkNetwork("loadMore"), unless loading is in progress or all items
 * are loaded.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.SearchActivity

class SearchScrollListener(private val activity: SearchActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.layoutManager = recyclerView.layoutManager
        // This relies on a LinearLayoutManager; without a layout manager, 0 is stored.
        activity.lastVisible =
            if (activity.layoutManager != null) (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() else 0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // No counts are refreshed and no request is made while the recycler view is loading.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = if (activity.layoutManager != null) activity.layoutManager!!.childCount else 0
            activity.totalItemCount = if (activity.layoutManager != null) activity.layoutManager!!.itemCount else 0
            // A request starts only when scrolling stops on the last item,
            // e.g. position 29 of 30 results.
            if (activity.visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (activity.lastVisible >= activity.totalItemCount - 1 && !activity.allItemLoaded) {
                    // The progress bar is shown before checkNetwork runs.
                    activity.enableProgressBar()
                    activity.isSwipe = false
                    activity.checkNetwork("loadMore")
                }
            }
        }
    }
}
