/*
 * Shows one lead's follow-up remarks. Each bind reads the remark at the position and fills four
 * text views, using an empty string for null fields. The status code becomes the same labels the
 * lead list uses. The rows have no click handling.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.LeadFollows

/**
 * The remarks of one lead (LeadRemarkListActivity): remark, next date, entry date and the status
 * chosen with it ("0" pending, "1" ongoing, "2" completed, as the add-remark dialog offers them).
 */
class RemarkAdapter(val context: Context, val remarks: ArrayList<LeadFollows>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list gives zero rows, so the remarks!! in onBindViewHolder is reached only when a
     * list was passed in.
     */
    override fun getItemCount(): Int = remarks?.size ?: 0

    /**
     * The holder is an anonymous class that caches nothing, so every bind looks up its views again
     * with findViewById.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_remark, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView
        val remark = remarks!![position]
        row.findViewById<AppCompatTextView>(R.id.remarkText).text = remark.lfRemark.orEmpty()
        row.findViewById<AppCompatTextView>(R.id.remarkNextDate).text = remark.lfNxtDate.orEmpty()
        row.findViewById<AppCompatTextView>(R.id.remarkDate).text = remark.lfcDate.orEmpty()
        // Any value other than "0", "1" or "2", including null, leaves the status text blank.
        row.findViewById<AppCompatTextView>(R.id.remarkStatus).text = when (remark.lfStatus) {
            "0" -> context.getString(R.string.pending)
            "1" -> context.getString(R.string.ongoing)
            "2" -> context.getString(R.string.completed)
            else -> ""
        }
    }
}
