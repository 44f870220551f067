/*
 * Feeds the same count row layout as CountAdapter, but with a status filter and no date range. It
 * sizes the list, inflates UserCountViewHolder2 and binds name, total and code. A tap then opens
 * ClientList2Activity with this adapter's userType, clientType, category and status.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.UserCounts

class UserCountAdapter2(val context: Context, val items: ArrayList<UserCounts>?, val userType: String?, val clientType: String?, val category: String?, val status: String?) : LoadMoreAdapter() {
    override fun getContentCount(): Int {
        return items?.size ?: 0
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as UserCountViewHolder2).run {
            nameView.text = items?.get(i)?.uName ?: ""
            totalView.text = items?.get(i)?.total ?: ""
            codeView.text = items?.get(i)?.uUcode ?: ""
            // A new listener is built on each bind so it captures the current position i. Mode 0
            // matches the cast to UserCountAdapter2 in CountItemClickListener.
            holder.itemView.setOnClickListener(CountItemClickListener(this@UserCountAdapter2, i, 0))
        }
    }

    override fun createContentViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        return UserCountViewHolder2(this, LayoutInflater.from(group.context).inflate(R.layout.list_layout_user_count_2, group, false))
    }


}
