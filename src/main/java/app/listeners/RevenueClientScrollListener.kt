/*
 * Requests further revenue clients as the user scrolls to the end of RevenueClientListActivity's
 * list. onScrolled records the last visible position on the activity. When scrolling stops,
 * onScrollStateChanged compares that position with the item count and, unless everything is
 * loaded, calls checkNetwork("loadMore", 0). All of this state is kept on the activity.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.RevenueClientListActivity

class RevenueClientScrollListener(private val activity: RevenueClientListActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.layoutManager = recyclerView.layoutManager
        // This needs a LinearLayoutManager; a missing layout manager yields 0.
        activity.lastVisible =
            if (activity.layoutManager != null) (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() else 0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The whole check is skipped while the recycler view's loading flag is true.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = if (activity.layoutManager != null) activity.layoutManager!!.childCount else 0
            activity.totalItemCount = if (activity.layoutManager != null) activity.layoutManager!!.itemCount else 0
            // The next page is requested once scrolling stops on the last item,
            // e.g. with 20 items the last visible position must be 19.
            if (activity.visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // allItemLoaded, set from the last page's size, stops further requests at the end
                // of the data.
                if (activity.lastVisible >= activity.totalItemCount - 1 && !activity.allItemLoaded) {
                    activity.enableProgressBar()
                    activity.isSwipe = false
                    activity.checkNetwork("loadMore", 0)
                }
            }
        }
    }
}
