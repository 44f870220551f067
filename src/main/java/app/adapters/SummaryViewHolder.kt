/*
 * Holds the views of one row built for PendingAttendanceAdapter and picks which block that row
 * shows from the adapter's attendanceType. If the type is "pendingMorning" or "pendingEvening",
 * the row shows the pending block, the action bar and the icon, and hides the normal block. Any
 * other value, null included, does the reverse. The choice is made once, when the holder is
 * created, and is not repeated on each bind. So a change to attendanceType reaches only rows whose
 * holders are created afterwards. The text and button fields are kept for the adapter to fill.
 */
package app.adapters

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class SummaryViewHolder(adapter: PendingAttendanceAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val dateText: AppCompatTextView = itemView.findViewById(R.id.dateText)
    val timeText: AppCompatTextView = itemView.findViewById(R.id.timeText)
    val countText: AppCompatTextView = itemView.findViewById(R.id.countText)
    val amountText: AppCompatTextView = itemView.findViewById(R.id.amountText)
    val iconView: AppCompatImageView = itemView.findViewById(R.id.iconView)
    val primaryButton: AppCompatButton = itemView.findViewById(R.id.primaryBtn)
    val secondaryButton: AppCompatButton = itemView.findViewById(R.id.secondaryBtn)
    val labelText: AppCompatTextView = itemView.findViewById(R.id.labelText)
    val valueText: AppCompatTextView = itemView.findViewById(R.id.valueText)
    val subValueText: AppCompatTextView = itemView.findViewById(R.id.subValueText)
    val totalText: AppCompatTextView = itemView.findViewById(R.id.totalText)
    val tagText: AppCompatTextView = itemView.findViewById(R.id.tagText)
    val noteText: AppCompatTextView = itemView.findViewById(R.id.noteText)
    val extraText: AppCompatTextView = itemView.findViewById(R.id.extraText)

    val footerText: AppCompatTextView = itemView.findViewById(R.id.footerText)

    init {
        // These containers are looked up only here, because only their visibility is set, and only
        // at creation.
        val pendingLayout = itemView.findViewById<LinearLayout>(R.id.pendingLayout)
        val normalLayout = itemView.findViewById<LinearLayout>(R.id.normalLayout)
        val actionLayout = itemView.findViewById<LinearLayoutCompat>(R.id.action)
        val pendingType = adapter.attendanceType
        // For example, "pendingEvening" shows pendingLayout and the action bar, while "completed"
        // shows only normalLayout.
        if (pendingType == "pendingMorning" || pendingType == "pendingEvening") {
            pendingLayout.visibility = View.VISIBLE
            normalLayout.visibility = View.GONE
            actionLayout.visibility = View.VISIBLE
            iconView.visibility = View.VISIBLE
        } else {
            pendingLayout.visibility = View.GONE
            normalLayout.visibility = View.VISIBLE
            actionLayout.visibility = View.GONE
            iconView.visibility = View.GONE
        }
    }
}
