// Stand-ins for a list adapter's click wiring: the items and the (item, position) callback, and the row holder.
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickHandler(val items: List<Any?>, val onItemClick: (Any?, Int) -> Unit)

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
