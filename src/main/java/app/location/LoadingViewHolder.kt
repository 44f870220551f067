package app.location

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The loading row LoadMoreAdapter appends after the content rows; it binds nothing. */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
