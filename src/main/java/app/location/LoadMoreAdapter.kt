/*
 * Base adapter that adds one loading-indicator row after the content rows that subclasses supply.
 * Subclasses give the content count and create and bind content holders. This class works out the
 * item count and view types, and builds the progress-bar holder for the extra row itself.
 */
package app.location

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

abstract class LoadMoreAdapter : RecyclerView.Adapter<ViewHolder>() {
    abstract fun getContentCount(): Int

    abstract fun createContentViewHolder(parent: ViewGroup): ViewHolder

    abstract fun bindContentViewHolder(holder: ViewHolder, position: Int)

    /**
     * 0 keeps the footer row and any other value drops it.
     */
    var hasFooter = 0

    // While hasFooter is 0, one extra row holds the loading indicator
    override fun getItemCount(): Int {
        // With no content the count is 0 even while the footer is on, so an empty list shows no
        // spinner; 5 content items with hasFooter 0 give 6 rows.
        if(getContentCount() != 0 ) {
            return when(hasFooter) {
                0 -> getContentCount() + 1
                else -> getContentCount()
            }
        }
        else return 0
    }

    override fun getItemViewType(position: Int): Int {
        // Any position past the content, which can only be the footer, gets the loading type.
        return if (position < getContentCount()) {
            super.getItemViewType(position)
        } else {
            TYPE_LOADING
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The footer holder is never bound, so subclasses only see content positions.
        if (holder !is LoadingViewHolder) {
            bindContentViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_LOADING -> {
                val itemView: View = ProgressBar(parent.context, null, android.R.attr.progressBarStyleInverse)
                itemView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Turns 16dp of vertical padding into pixels, for example 32 px at density 2.0.
                val padd = (16.0f * parent.context.resources.displayMetrics.density).toInt()
                itemView.setPadding(0, padd, 0, padd)
                LoadingViewHolder(itemView)
            }
            else -> createContentViewHolder(parent)
        }
    }

    companion object {
        /**
         * The class hash serves as the footer's view-type id.
         */
        private val TYPE_LOADING = LoadingViewHolder::class.java.hashCode()
    }
}
