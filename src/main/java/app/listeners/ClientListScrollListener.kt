/*
 * Drives endless scrolling for the client list. onScrolled keeps activity.lastVisible current.
 * When scrolling comes to rest on the last item, onScrollStateChanged asks the activity to load
 * the next page, which ClientListCallback then appends.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.activities.ClientListActivity

class ClientListScrollListener(@JvmField val activity: ClientListActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (!activity.recyclerView!!.loading) {
            activity.layoutManager = recyclerView.layoutManager
            activity.visibleItemCount = if (activity.layoutManager != null) activity.layoutManager!!.childCount else 0
            activity.totalItemCount = if (activity.layoutManager != null) activity.layoutManager!!.itemCount else 0
            // For example, with 20 items, coming to rest with position 19 visible gives 19 >= 19
            // and triggers a load. No load is requested while the RecyclerView's loading flag is
            // set or allItemLoaded is true.
            if (activity.visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && activity.lastVisible >= activity.totalItemCount - 1) {
                if (!activity.allItemLoaded) {
                    activity.enableProgressBar()
                    activity.isSwipe = false
                    activity.checkNetwork("loadMore", 0)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.layoutManager = recyclerView.layoutManager
        // The cast requires a LinearLayoutManager; with no layout manager, lastVisible falls back
        // to 0.
        activity.lastVisible = if (activity.layoutManager != null) (activity.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() else 0
    }

}
