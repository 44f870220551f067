/*
 * Lists the notification rows in items and styles each row as read or unread. A full bind sets the
 * title, message and date, using an empty string for null, and then applies the style. A bind with
 * any payload only reapplies the style. A host that flips a row's read flag can therefore notify
 * that position with a payload, and the texts are left as they are.
 */
package adapters

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Notifications

/** The stored notifications: title, message and date; unread rows are bold on a tinted background. */
class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.Holder>() {
    /**
     * This is a plain var with no custom setter, so assigning a new list does not notify the
     * adapter; whoever sets it must also call one of the notify methods.
     */
    var items: List<Notifications> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvNotificationTitle)
        val message: TextView = view.findViewById(R.id.tvNotificationMessage)
        val date: TextView = view.findViewById(R.id.tvNotificationDate)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_notification, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.nTitle ?: ""
        holder.message.text = item.nMessage ?: ""
        holder.date.text = item.nDate ?: ""
        setReadStyle(holder, item)
    }

    /** A payload (the row was marked read) restyles the row without binding its texts again. */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position) else setReadStyle(holder, items[position])
    }

    private fun setReadStyle(holder: Holder, item: Notifications) {
        // A null nIsRead counts as 0, so a row without a flag shows as unread. Any other value,
        // such as 1, counts as read.
        val unread = (item.nIsRead ?: 0) == 0
        holder.title.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
        // Both branches set the typeface and the background. A recycled holder may still carry the
        // previous row's style, so neither can be skipped.
        holder.itemView.setBackgroundColor(if (unread) Color.parseColor("#E3F2FD") else Color.WHITE)
    }
}
