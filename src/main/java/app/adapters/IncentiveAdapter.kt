/*
 * Lists Incentive rows through LoadMoreAdapter. The count is the list size, or zero when the list
 * is null. Each holder is inflated from list_layout_incentive, and binding writes the quarter and
 * the amount. No click handling is attached to the rows.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Incentive

class IncentiveAdapter(context: Context, val items: ArrayList<Incentive>?) : LoadMoreAdapter() {
    override fun getContentCount(): Int {
        return items?.size ?: 0
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as IncentiveViewHolder).run {
            // Null entries become "" so that a recycled holder never keeps the previous row's
            // text.
            quarterView.text = items?.get(i)?.iQuarter ?: ""
            amountView.text = items?.get(i)?.iAmount ?: ""
        }
    }

    override fun createContentViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        return IncentiveViewHolder(LayoutInflater.from(group.context).inflate(R.layout.list_layout_incentive, group, false))
    }


}
