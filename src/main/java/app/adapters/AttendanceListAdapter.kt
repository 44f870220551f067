/*
 * Shows attendance records one per row through the count, create and bind hooks of
 * LoadMoreAdapter. Each bind copies the name, the formatted date and the in/out times into the
 * row. It then clears the three status labels and sets each one from its code with a matching
 * colour. A null list counts as zero rows.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.location.AppUtils
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Attendance

/**
 * The adapter keeps the list reference it is given and never adds or removes entries.
 */
class AttendanceListAdapter(
    private val attendances: List<Attendance>?
) : LoadMoreAdapter() {
    override fun getContentCount(): Int {
        return attendances?.size ?: 0
    }

    /**
     * The cast relies on createContentViewHolder having made the holder. A holder of any other
     * type throws ClassCastException.
     */
    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as AttendanceViewHolder3
        // From the status checks onward the list is dereferenced with !!, so those checks need a
        // non-null list even though the text fields tolerate null.
        holder.employeeNameText.text = attendances?.get(position)?.eName ?: ""
        // A missing date is passed to AppUtils.convertDateFormat as "".
        holder.dateText.text = AppUtils.convertDateFormat(attendances?.get(position)?.atdDate ?:"")
        // In and out times are shown exactly as stored, with no formatting.
        holder.inTimeText.text = attendances?.get(position)?.atdInTime ?: ""
        holder.outTimeText.text = attendances?.get(position)?.atdOutTime ?: ""

        // A recycled row starts with empty status labels, so an empty or unlisted code shows none.
        holder.statusText.text = ""
        holder.inStatusText.text = ""
        holder.outStatusText.text = ""
        //atd status
        if (AppUtils.isNotEmpty(attendances!![position].atdStatus)) {
            // Codes are matched as exact strings: "1" is Full Day (green), "0" is Absent (red),
            // "0.5" is Half Day (sky blue). Any other value leaves the label empty.
            when (attendances[position].atdStatus) {
                "1" -> {
                    holder.statusText.text = "Full Day"
                    // A colour is set only inside a matching branch. An unmatched code leaves the
                    // recycled label's previous colour, but its text is empty.
                    holder.statusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.app_green))
                }

                "0" -> {
                    holder.statusText.text = "Absent"
                    holder.statusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))

                }

                "0.5" -> {
                    holder.statusText.text = "Half Day"
                    holder.statusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.sky_blue))

                }
            }
        }
        // in status
        if (AppUtils.isNotEmpty(attendances[position].atdInStatus)) {
            // In-status codes: "0" is Pending and "2" is Reject, both red. "1" is Approve, green.
            // Any other code leaves the label empty.
            if (attendances[position].atdInStatus.equals("0", false)) {
                // equals with ignoreCase false is an exact match, the same as ==.
                holder.inStatusText.text = "Pending"
                holder.inStatusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
            } else if (attendances[position].atdInStatus.equals("1", false)) {
                holder.inStatusText.text = "Approve"
                holder.inStatusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.app_green))
            } else if (attendances[position].atdInStatus.equals("2", false)) {
                holder.inStatusText.text = "Reject"
                holder.inStatusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
            }
        }
        //out status
        if (AppUtils.isNotEmpty(attendances[position].atdOutStatus)) {
            // Out-status uses the same codes and colours as in-status: "0" Pending red, "1"
            // Approve green, "2" Reject red. Any other code leaves the label blank.
            if (attendances[position].atdOutStatus.equals("0", false)) {
                holder.outStatusText.text = "Pending"
                holder.outStatusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
            } else if (attendances[position].atdOutStatus.equals("1", false)) {
                holder.outStatusText.text = "Approve"
                holder.outStatusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.app_green))
            } else if (attendances[position].atdOutStatus.equals("2", false)) {
                holder.outStatusText.text = "Reject"
                holder.outStatusText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself. parent only supplies the
     * layout params.
     */
    override fun createContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_attendance_list, parent, false)
        return AttendanceViewHolder3(itemView)
    }

}
