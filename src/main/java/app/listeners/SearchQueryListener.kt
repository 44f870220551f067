/*
 * Re-runs the search on every text change and on submit. The text is stored on SearchActivity, any
 * pending nwCall is cancelled, and then the list is cleared and fetched again.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.drasalia.teamdifs.activities.SearchActivity

class SearchQueryListener(@JvmField val activity: SearchActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        activity.searchText = query
        if (activity.nwCall != null) {
            activity.nwCall!!.cancel()
        }
        activity.clearListAndGetData()
        // Returning false leaves the SearchView's default submit handling in place.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        activity.searchText = newText
        if (activity.nwCall != null) {
            activity.nwCall!!.cancel()
        }
        activity.clearListAndGetData()
        return false
    }
}
