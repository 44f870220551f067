/*
 * Finds the views of one adapter_user_count row. The uCode label text is set once, from the code
 * string resource, and not on each bind. Kotlin runs property initializers and init blocks in
 * declaration order, so init runs after the first two fields and before the last four. Init
 * touches only uCode, so this order does not affect it.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class UserCountViewHolder(adapter: UserCountAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val userNameText: AppCompatTextView = itemView.findViewById(R.id.userNameText)
    val totalText: AppCompatTextView = itemView.findViewById(R.id.totalText)

    init {
        itemView.findViewById<AppCompatTextView>(R.id.uCode).text = adapter.context.resources.getString(R.string.code)
    }

    val codeText: AppCompatTextView = itemView.findViewById(R.id.codeText)
    val ctcText: AppCompatTextView = itemView.findViewById(R.id.ctcText)
    val ctcTotalText: AppCompatTextView = itemView.findViewById(R.id.ctcTotalText)
    val misText: AppCompatTextView = itemView.findViewById(R.id.misText)
}
