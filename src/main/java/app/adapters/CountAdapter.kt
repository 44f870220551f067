/*
 * Shows a list of per-user counts through LoadMoreAdapter's content hooks. getContentCount sizes
 * the list, createContentViewHolder inflates a CountViewHolder, and bindContentViewHolder fills
 * each row and attaches a click listener. The category, user and client types and dates held here
 * are read later by CountViewHolder and CountItemClickListener.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.UserCounts

class CountAdapter(val context: Context, val items: ArrayList<UserCounts>?, val userType: String?, val clientType: String?, val category: String?) : LoadMoreAdapter() {
    /**
     * Both dates stay null unless the seven-argument constructor is used; on a tap the listener
     * then sends them as empty strings.
     */
    var startDate: String? = null
    var endDate: String? = null

    override fun getContentCount(): Int {
        return items?.size ?: 0
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as CountViewHolder).run {
            nameView.text = items?.get(i)?.uName ?: ""
            totalView.text = items?.get(i)?.total ?: ""
            codeView.text = items?.get(i)?.uUcode ?: ""
            // Mode 1 makes the shared listener cast its owner back to CountAdapter, so any other
            // mode here would throw a ClassCastException on tap.
            holder.itemView.setOnClickListener(CountItemClickListener(this@CountAdapter, i, 1))
        }
    }

    override fun createContentViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        return CountViewHolder(this, LayoutInflater.from(group.context).inflate(R.layout.list_layout_user_count_2, group, false))
    }

    constructor(context: Context, items: ArrayList<UserCounts>?, userType: String?, clientType: String?, category: String?, startDate: String?, endDate: String?) : this(context, items, userType, clientType, category) {
        this.startDate = startDate
        this.endDate = endDate
    }
}
