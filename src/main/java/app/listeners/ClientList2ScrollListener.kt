/*
 * Turns scrolling of ClientList2Activity's list into next-page requests. onScrolled keeps
 * activity.lastVisible current, and onScrollStateChanged reads it once scrolling settles. The
 * listener holds no state of its own: counts and flags live on the activity, which it reads and
 * writes directly.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.ClientList2Activity

class ClientList2ScrollListener(private val activity: ClientList2Activity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The cast needs a LinearLayoutManager or a subclass; with no layout manager, lastVisible
        // falls back to 0.
        activity.layoutManager = recyclerView.layoutManager
        activity.lastVisible =
            if (activity.layoutManager != null) (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() else 0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // While the recycler view reports loading, nothing is recalculated and no request starts
        // from here.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            // childCount is the number of attached child views, so an empty list gives 0 and the
            // request check below is skipped.
            activity.visibleItemCount = if (activity.layoutManager != null) activity.layoutManager!!.childCount else 0
            activity.totalItemCount = if (activity.layoutManager != null) activity.layoutManager!!.itemCount else 0
            // A page is requested only once scrolling has stopped at the last
            // item, e.g. position 9 of 10 items.
            if (activity.visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (activity.lastVisible >= activity.totalItemCount - 1 && !activity.allItemLoaded) {
                    activity.enableProgressBar()
                    activity.isSwipe = false
                    activity.checkNetwork("loadMore", 0)
                }
            }
        }
    }
}
