/*
 * Lists users by code and name. It also carries the role, type, cType and date range that
 * AtdItemClickListener forwards when a row's button is tapped. Each bind attaches action 0 to the
 * view button and action 1 to the detail button.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.User

class UserListAdapter2(
    val context: Context,
    users: ArrayList<User>?,
    val role: String?,
    val type: String?,
    val cType: String?,
    val startDate: String?,
    val endDate: String?
) :
    LoadMoreAdapter() {

    /**
     * Read-only view of the constructor's list. AtdItemClickListener indexes it by position.
     */
    val users: List<User>? = users

    override fun getContentCount(): Int {
        return users?.size ?: 0
    }

    override fun bindContentViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = viewHolder as UserViewHolder2
        holder.userCodeText.text = users?.get(position)?.uUcode ?: ""
        holder.userNameText.text = users?.get(position)?.uName ?: ""
        // The same user code is written to two separate labels.
        holder.userCodeText2.text = users?.get(position)?.uUcode ?: ""
        holder.viewButton.setOnClickListener(AtdItemClickListener(this, position, 0))
        holder.detailButton.setOnClickListener(AtdItemClickListener(this, position, 1))
    }

    override fun createContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_user_list_2, parent, false)
        return UserViewHolder2(itemView)
    }
}
