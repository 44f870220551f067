/*
 * Caches the three text views of a count row. When it is created, it sets the total's label from
 * the adapter's category: "client" gives the clients placeholder string, and any other value, null
 * included, gives the leads one. The label is set only once per holder and is not reset on
 * rebinding.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class CountViewHolder(adapter: CountAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val nameView: AppCompatTextView = itemView.findViewById(R.id.rowFrontUserName)
    val totalView: AppCompatTextView = itemView.findViewById(R.id.rowBackTotal)
    val codeView: AppCompatTextView = itemView.findViewById(R.id.rowBackCode)

    init {
        when {
            adapter.category == "client" -> itemView.findViewById<AppCompatTextView>(R.id.rowBackTotalLabel).text = adapter.context.resources.getString(R.string.total_clients_placeholder)
            else -> itemView.findViewById<AppCompatTextView>(R.id.rowBackTotalLabel).text = adapter.context.resources.getString(R.string.total_leads_placeholder)
        }
    }
}
