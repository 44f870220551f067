/*
 * Caches a count row's name, total and code views. When created, it always labels the total with
 * the clients placeholder string, whatever the adapter's category is. The adapter is used only to
 * reach resources for that label.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class UserCountViewHolder2(adapter: UserCountAdapter2, view: View) : RecyclerView.ViewHolder(view) {
    val nameView: AppCompatTextView = itemView.findViewById(R.id.rowFrontUserName)
    val totalView: AppCompatTextView = itemView.findViewById(R.id.rowBackTotal)
    val codeView: AppCompatTextView = itemView.findViewById(R.id.rowBackCode)

    init {
        itemView.findViewById<AppCompatTextView>(R.id.rowBackTotalLabel).text = adapter.context.resources.getString(R.string.total_clients_placeholder)
    }
}
