package common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.utils.NoDataRecyclerView

/** Shows NoDataRecyclerView's empty view in place of the list while its adapter has no rows. */
class EmptyStateObserver(private val recycler: NoDataRecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        val adapter = recycler.adapter ?: return
        val empty = adapter.itemCount == 0
        recycler.emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        recycler.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
