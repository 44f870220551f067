/*
 * Looks up a lead row's name, total and code views and its front container once per holder, so
 * each bind can set them without searching again.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class LeadViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: AppCompatTextView = itemView.findViewById(R.id.rowFrontName)
    val totalView: AppCompatTextView = itemView.findViewById(R.id.rowFrontTotal)
    val codeView: AppCompatTextView = itemView.findViewById(R.id.rowFrontCode)
    val container: LinearLayoutCompat = itemView.findViewById(R.id.frontLayout)
}
