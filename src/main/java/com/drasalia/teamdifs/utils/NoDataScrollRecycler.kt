/*
 * A RecyclerView with an empty view and a loading footer row that is toggled through loading and
 * loadingEnabled. The footer toggling requires the adapter to be a LoadMoreAdapter.
 */
package com.drasalia.teamdifs.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.location.EmptyViewObserver
import app.location.LoadMoreAdapter

class NoDataScrollRecycler : RecyclerView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs, 0)

    private val dataObserver = EmptyViewObserver(this)

    var emptyView: View? = null

    /**
     * Every assignment, even of the same value, reapplies the footer and sends another insert or
     * remove notification.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            setRVLoading(value)
        }

    /**
     * Unlike loading, this only touches the footer when the value actually changes.
     */
    var loadingEnabled: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                setRVLoading(value)
            }
        }

    // Shows or hides the adapter's loading footer row
    private fun setRVLoading(b: Boolean) {
        // Throws if no adapter is set or the adapter is not a LoadMoreAdapter, so neither property
        // may be set before setAdapter.
        val adapter = adapter as LoadMoreAdapter
        adapter.hasFooter = if (b) View.VISIBLE else View.GONE
        if (adapter.hasFooter == View.VISIBLE)
            getAdapter()?.notifyItemInserted(adapter.itemCount)
        else
            getAdapter()?.notifyItemRemoved(adapter.itemCount)
    }

    /**
     * Swaps the list out for the empty view by hiding this RecyclerView itself.
     */
    fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
        visibility = View.GONE
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        dataObserver.onChanged()
    }

}
