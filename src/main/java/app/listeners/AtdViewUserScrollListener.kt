/*
 * Requests another page for the viewed user list once scrolling stops on its last row. Each
 * onScrolled call writes the last visible position into the activity. onScrollStateChanged later
 * reads it alongside the child and item counts, which it also writes there.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.AtdViewUserListActivity

/**
 * [OnScrollListener] for the RecyclerView in [AtdViewUserListActivity].
 */
class AtdViewUserScrollListener(
    private val activity: AtdViewUserListActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // While the RecyclerView reports a load in progress, no counts are refreshed and no
        // further page is requested.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = activity.layoutManager?.childCount ?: 0
            activity.totalItemCount = activity.layoutManager?.itemCount ?: 0

            if (activity.visibleItemCount > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && activity.lastVisible >= activity.totalItemCount - 1
                && !activity.allItemLoaded
            ) {
                activity.enableProgressBar()
                activity.isSwipe = false
                activity.checkNetwork("loadMore", 0)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.layoutManager = recyclerView.layoutManager
        // The cast requires a LinearLayoutManager; with no layout manager the position falls back
        // to 0.
        activity.lastVisible =
            if (activity.layoutManager != null)
                (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            else 0
    }
}
