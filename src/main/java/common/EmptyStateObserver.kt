package common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.utils.NoDataRecyclerView

/** Shows the recycler's empty view instead of the list while its adapter has no rows. */
class EmptyStateObserver(private val recycler: NoDataRecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        val adapter = recycler.adapter ?: return
        val emptyView = recycler.emptyView ?: return
        if (adapter.itemCount == 0) {
            emptyView.visibility = View.VISIBLE
            recycler.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            recycler.visibility = View.VISIBLE
        }
    }
}
