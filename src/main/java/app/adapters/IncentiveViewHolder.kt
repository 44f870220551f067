/*
 * Looks up an incentive row's quarter and amount views once per holder, so binding doesn't repeat
 * findViewById.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class IncentiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val quarterView: AppCompatTextView = itemView.findViewById(R.id.rowFrontIncentive)
    val amountView: AppCompatTextView = itemView.findViewById(R.id.rowBackAmount)
}
