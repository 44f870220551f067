/*
 * Holds the views of one attendance row, looked up once when the holder is built so each later
 * bind reuses them instead of searching the view tree again.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class AttendanceViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Each field is a non-null type, so construction throws if the inflated layout lacks the id.
     */
    val statusText: AppCompatTextView = itemView.findViewById(R.id.status)
    val inDistanceText: AppCompatTextView = itemView.findViewById(R.id.InDistance)
    val inStatusText: AppCompatTextView = itemView.findViewById(R.id.InStatus)
    val inTimeText: AppCompatTextView = itemView.findViewById(R.id.In_time)
    val outDistanceText: AppCompatTextView = itemView.findViewById(R.id.OutDistance)
    val outStatusText: AppCompatTextView = itemView.findViewById(R.id.OutStatus)
    val outTimeText: AppCompatTextView = itemView.findViewById(R.id.out_time)
    val dateText: AppCompatTextView = itemView.findViewById(R.id.AC)
    val photoView: AppCompatImageView = itemView.findViewById(R.id.imgaeIcon)
}
