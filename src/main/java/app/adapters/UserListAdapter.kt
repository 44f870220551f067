/*
 * Lists users as rows showing name, email, mobile number and code, through the hooks
 * LoadMoreAdapter calls; a null list gives zero rows.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.User

class UserListAdapter(
    val context: Context,
    val users: List<User>?
) : LoadMoreAdapter() {

    override fun getContentCount(): Int = users?.size ?: 0

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as UserViewHolder

        viewHolder.nameText.text = (users?.get(position)?.uName.orEmpty())
        viewHolder.emailText.text = (users?.get(position)?.uEmail.orEmpty())
        viewHolder.mobileText.text = users?.get(position)?.uMob.orEmpty()
        viewHolder.codeText.text = (users?.get(position)?.uUcode.orEmpty())

        // The ulMainLl layout is hidden on every bind, so no recycled row shows it. The whole row
        // then gets a CountItemClickListener built with this adapter, the position and 3.
        viewHolder.itemLayout.visibility = View.GONE
        viewHolder.itemView.setOnClickListener(CountItemClickListener(this,position,3))

    }

    /**
     * Inflates list_manager without attaching it, since RecyclerView attaches the row.
     */
    override fun createContentViewHolder(parentView: ViewGroup): RecyclerView.ViewHolder =
        UserViewHolder(
            LayoutInflater.from(parentView.context).inflate(R.layout.list_manager, parentView, false)
        )
}
