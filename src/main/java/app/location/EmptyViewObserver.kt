/*
 * Keeps a recycler and its empty view mutually exclusive after each adapter change: zero items
 * show the empty view and hide the list, and any items do the reverse.
 */
package app.location

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.utils.NoDataScrollRecycler

class EmptyViewObserver(
    private val recycler: NoDataScrollRecycler
) : RecyclerView.AdapterDataObserver() {

    private val adapter: LoadMoreAdapter?
        get() = recycler.adapter as LoadMoreAdapter?

    override fun onChanged() {
        val emptyView = recycler.emptyView
        // Nothing happens if the adapter is unset or the recycler has no empty view.
        adapter?.let {
            val adapter = it
            emptyView?.apply {
                if (adapter.getItemCount() == 0) {
                    visibility = View.VISIBLE
                    recycler.visibility = View.GONE
                } else {
                    visibility = View.GONE
                    recycler.visibility = View.VISIBLE
                }
            }
        }
    }
}
