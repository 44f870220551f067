/*
 * Supplies lead rows to a LoadMoreAdapter, which asks for the content count and content holders
 * and manages its own loading row. Each bind fills the row's texts, using empty strings for nulls,
 * and maps the status code to a label. It also hides the remark button and sets new click
 * listeners that carry this adapter and the row's position. Mode 0 is for the row tap and mode 1
 * is for the dial button.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Leads

/**
 * The paged lead list (LeadListActivity) on adapter_lead rows: a row tap opens the lead's remarks
 * (LeadClickListener2 mode 0); the dial button, shown on the user's own list only, dials (mode 1).
 */
class LeadAdapter2(val context: Context, val type: String, val userCode: String, val leads: ArrayList<Leads>?) :
    LoadMoreAdapter() {

    /**
     * A null list counts as zero rows. The leads!! in bindContentViewHolder relies on the base
     * adapter asking only for positions below this count.
     */
    override fun getContentCount(): Int = leads?.size ?: 0

    override fun createContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_lead, parent, false)
        ) {}

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView
        val lead = leads!![position]
        row.findViewById<AppCompatTextView>(R.id.nameText).text = lead.lcName.orEmpty()
        row.findViewById<AppCompatTextView>(R.id.unique).text = lead.lUnique.orEmpty()
        row.findViewById<AppCompatTextView>(R.id.mobileText).text = lead.lMob.orEmpty()
        row.findViewById<AppCompatTextView>(R.id.dateText).text = lead.lcDate.orEmpty()
        row.findViewById<AppCompatTextView>(R.id.nextDateText).text = lead.lnxtDate.orEmpty()
        // Only the strings "0", "1" and "2" get a label. Any other value, including null, leaves
        // the status text empty.
        row.findViewById<AppCompatTextView>(R.id.statusText).text = when (lead.lStatus) {
            "0" -> context.getString(R.string.pending)
            "1" -> context.getString(R.string.ongoing)
            "2" -> context.getString(R.string.completed)
            else -> ""
        }
        // The remark button in adapter_lead is always hidden in this list, and the row tap opens
        // the remarks instead.
        row.findViewById<AppCompatButton>(R.id.remarkBtn).visibility = View.GONE
        val dial = row.findViewById<AppCompatButton>(R.id.dialBtn)
        // The dial button shows only when type is exactly "loginUser". Every other type hides it,
        // but the listener is still set.
        dial.visibility = if (type == "loginUser") View.VISIBLE else View.GONE
        // The listeners are rebuilt on every bind so that a recycled row reports its current
        // position, not the position it was first bound at.
        dial.setOnClickListener(LeadClickListener2(this, position, 1))
        row.setOnClickListener(LeadClickListener2(this, position, 0))
    }
}
