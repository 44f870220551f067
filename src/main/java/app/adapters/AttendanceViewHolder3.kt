/*
 * Looks up the seven text views of one attendance row once, when the holder is built, so
 * AttendanceListAdapter can fill them on every bind without searching again. The inflated layout
 * must contain all seven ids, or the non-null fields fail at construction.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class AttendanceViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val employeeNameText: AppCompatTextView = itemView.findViewById(R.id.tv_employee_name)
    val statusText: AppCompatTextView = itemView.findViewById(R.id.tv_status)
    val inStatusText: AppCompatTextView = itemView.findViewById(R.id.tv_in_status)
    val outStatusText: AppCompatTextView = itemView.findViewById(R.id.tv_out_status)
    val dateText: AppCompatTextView = itemView.findViewById(R.id.tv_date)
    val inTimeText: AppCompatTextView = itemView.findViewById(R.id.tv_in_time)
    val outTimeText: AppCompatTextView = itemView.findViewById(R.id.tv_out_time)
}
