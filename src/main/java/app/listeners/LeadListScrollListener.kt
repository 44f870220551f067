/*
 * Drives paging on LeadListActivity by writing scroll metrics into the activity's fields.
 * onScrolled records the last visible position on each scroll. onScrollStateChanged reads that
 * position once scrolling stops and asks for more rows when the end is shown.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.LeadListActivity

class LeadListScrollListener(private val activity: LeadListActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // While the list's loading flag is set, no metrics update and no further page is
        // requested.
        if (activity.recyclerView!!.loading) return
        activity.layoutManager = recyclerView.layoutManager
        activity.visibleItemCount = activity.layoutManager?.childCount ?: 0
        activity.totalItemCount = activity.layoutManager?.itemCount ?: 0


        // Fires only when scrolling has stopped and the last row is visible. For example, with 20
        // items lastVisible must be at least 19. allItemLoaded ends requests after the final page.
        if (activity.visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && activity.lastVisible >= activity.totalItemCount - 1) {
            if (!activity.allItemLoaded) {
                activity.enableProgressBar()
                activity.isSwipe = false
                activity.checkNetwork("loadMore", 0)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.layoutManager = recyclerView.layoutManager

        activity.lastVisible = if (activity.layoutManager != null) (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() else 0
    }
}
