/*
 * Finds the views of one adapter_lead row once, so that LeadAdapter can bind them without repeated
 * lookups. The dial button is shown only when the adapter's type equals "loginUser" exactly.
 * Because this runs in init, changing type later leaves existing holders unchanged.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class LeadViewHolder(adapter: LeadAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val nameText: AppCompatTextView = itemView.findViewById(R.id.nameText)
    val mobileText: AppCompatTextView = itemView.findViewById(R.id.mobileText)
    val uniqueText: AppCompatTextView = itemView.findViewById(R.id.unique)
    val statusText: AppCompatTextView = itemView.findViewById(R.id.statusText)
    val dateText: AppCompatTextView = itemView.findViewById(R.id.dateText)
    val nextDateText: AppCompatTextView = itemView.findViewById(R.id.nextDateText)
    val remarkButton: AppCompatButton = itemView.findViewById(R.id.remarkBtn)
    val dialButton: AppCompatButton = itemView.findViewById(R.id.dialBtn)

    init {
        if (adapter.type == "loginUser") {
            dialButton.visibility = View.VISIBLE
        } else {
            dialButton.visibility = View.GONE
        }
    }
}
