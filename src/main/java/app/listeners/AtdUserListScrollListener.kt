/*
 * Starts loading the next page of users when scrolling comes to rest at the end of the list.
 * onScrolled stores the last visible position on the activity, and onScrollStateChanged compares
 * it with the item count it also stores there.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.AtdUserListActivity

/**
 * [OnScrollListener] for the user list RecyclerView in [AtdUserListActivity].
 */
class AtdUserListScrollListener(
    private val activity: AtdUserListActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Skipped entirely while the RecyclerView reports loading, so no second request starts
        // while one is still running.
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = activity.layoutManager?.childCount ?: 0
            activity.totalItemCount = activity.layoutManager?.itemCount ?: 0
            // Example: with 20 items and lastVisible 19, 19 >= 19 holds, so an idle stop there
            // loads more unless allItemLoaded is set.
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
        activity.lastVisible = if (activity.layoutManager != null)
            (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        else 0
    }
}
