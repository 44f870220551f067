/*
 * Holds one attendance row's views, looked up once when the holder is built. AttendanceAdapter2
 * can then set them on each bind without searching the layout again. Every id must exist in the
 * item_attendance layout that the adapter inflates.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class AttendanceViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    val userName: AppCompatTextView = itemView.findViewById(R.id.nameTv)
    val userCode: AppCompatTextView = itemView.findViewById(R.id.userCodeTv)

    val totalUsers: AppCompatTextView = itemView.findViewById(R.id.total_usersTv)
    val present: AppCompatTextView = itemView.findViewById(R.id.presentTv)
    val halfDay: AppCompatTextView = itemView.findViewById(R.id.halfDayTv)
    val absent: AppCompatTextView = itemView.findViewById(R.id.absentTv)

    /**
     * A second view of the user code; the adapter writes the same uUcode to both it and userCode.
     */
    val userCode2: AppCompatTextView = itemView.findViewById(R.id.userCodeTv2)

    val morningStatus: AppCompatTextView = itemView.findViewById(R.id.morningStatusTv2)
    val eveningStatus: AppCompatTextView = itemView.findViewById(R.id.eveningStatusTv2)

    val morningPendingTv: AppCompatTextView = itemView.findViewById(R.id.morningPendingTv2)
    val eveningPendingTv: AppCompatTextView = itemView.findViewById(R.id.eveningPendingTv2)

    val eveningBt: AppCompatButton = itemView.findViewById(R.id.eveningBt2)
    val morningBt: AppCompatButton = itemView.findViewById(R.id.morningBt2)
}
