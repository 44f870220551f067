/*
 * A RecyclerView with an emptyView slot, whose adapter's data changes are reported to an
 * EmptyStateObserver built around this view.
 */
package com.drasalia.teamdifs.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import common.EmptyStateObserver

class NoDataRecyclerView : RecyclerView {

    /**
     * A null context throws here because of the non-null assertion.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    private val dataObserver = EmptyStateObserver(this)

    var emptyView: View? = null

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        // Calling onChanged right away lets the initial state be evaluated before the adapter
        // reports any change.
        dataObserver.onChanged()
    }

}
