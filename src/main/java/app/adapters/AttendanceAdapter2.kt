/*
 * Binds each AttendanceCount to one attendance row: user code and name, counts of users, present,
 * half-day and derived absent, the morning and evening pending counts, and status labels. The
 * three overrides are the hooks LoadMoreAdapter calls for row count, view creation and binding.
 * Role, type, category and the two dates are held only so ActionClickListener can read them back
 * when a row's button is tapped.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.AttendanceCount

class AttendanceAdapter2(val context: Context,
                        val items:List<AttendanceCount>?,
                        val role:String?=null,
                        val type:String?=null,
                        val category:String?=null,
                        val startDate:String?=null,
                        val endDate:String?=null) : LoadMoreAdapter() {

    /**
     * A null list yields zero content rows rather than failing.
     */
    override fun getContentCount(): Int = items?.size ?: 0

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on the holder having been built by createContentViewHolder below.
        val viewHolder = holder as AttendanceViewHolder2

        val localItem = items?.get(position)

        viewHolder.userCode.text = localItem?.uUcode.orEmpty()
        viewHolder.userName.text = localItem?.uName.orEmpty()

        // Counts that are missing or not numeric count as 0
        val total = localItem?.total_users?.toIntOrNull() ?: 0

        val pres = localItem?.present?.toIntOrNull() ?: 0

        val half = localItem?.halfDay?.toIntOrNull() ?: 0

        // Absent is whatever is left of the total. For example, total 10, present 6 and half day 2
        // gives 2. If present plus half day exceeds the total, as with total 3, present 4 and half
        // day 0, the row shows -1.
        val abs = total - (pres + half)

        viewHolder.totalUsers.text = total.toString()
        viewHolder.present.text = pres.toString()
        viewHolder.halfDay.text = half.toString()
        viewHolder.absent.text = abs.toString()
        viewHolder.userCode2.text = localItem?.uUcode.orEmpty()
        // Pending counts are shown as raw strings, so a null value shows as empty rather than 0.
        viewHolder.morningPendingTv.text = localItem?.morningPending.orEmpty()
        viewHolder.eveningPendingTv.text = localItem?.eveningPending.orEmpty()
        // Every branch sets both text and color, because a recycled holder keeps the previous
        // row's color. "1" shows Approve in the theme color, "0" shows Pending in dark red, and
        // anything else, including null, shows Absent in dark red.
        when(localItem?.morningStatus){
            "1"-> {
                viewHolder.morningStatus.text = "Approve"
                viewHolder.morningStatus.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.text_theme_color
                    )
                )
            }
            "0"-> {
                viewHolder.morningStatus.text = "Pending"
                viewHolder.morningStatus.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.text_red_dark
                    )
                )
            }
            else-> {
                viewHolder.morningStatus.text = "Absent"
                viewHolder.morningStatus.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.text_red_dark
                    )
                )
            }
        }

        // Same mapping as the morning status, applied to the evening value.
        when(localItem?.eveningStatus){
            "1"-> {
                viewHolder.eveningStatus.text = "Approve"
                viewHolder.eveningStatus.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.text_theme_color
                    )
                )
            }
            "0"-> {
                viewHolder.eveningStatus.text = "Pending"
                viewHolder.eveningStatus.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.text_red_dark
                    )
                )
            }
            else-> {
                viewHolder.eveningStatus.text = "Absent"
                viewHolder.eveningStatus.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.text_red_dark
                    )
                )
            }
        }


        // Each bind attaches fresh listeners carrying this row's position; 0 and 1 select the two
        // branches of ActionClickListener.
        viewHolder.morningBt.setOnClickListener(ActionClickListener(this, position,0))


        viewHolder.eveningBt.setOnClickListener(ActionClickListener(this, position,1))

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun createContentViewHolder(parentView: ViewGroup): RecyclerView.ViewHolder = AttendanceViewHolder2(
        LayoutInflater.from(parentView.context).inflate(R.layout.item_attendance, parentView, false)
    )
}
