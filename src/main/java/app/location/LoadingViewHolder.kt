package app.location

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The loading row LoadMoreAdapter adds after its content.
 */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
