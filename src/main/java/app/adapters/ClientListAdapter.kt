/*
 * Lists clients, filling each row with contact details, the formatted total, the assignee and the
 * active state, and wiring two click targets. The row and its action button each get a
 * ClientClickListener keyed by the bind position. ClientViewHolder reads role to show or hide the
 * action button.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.AppUtils
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Client

class ClientListAdapter(
    val context: Context,
    clients: ArrayList<Client>?,
    val role: String?
) : LoadMoreAdapter() {

    /**
     * Exposed as a read-only List so ClientClickListener can read the same clients by position.
     */
    val clients: List<Client>? = clients

    override fun getContentCount(): Int {
        return clients?.size ?: 0
    }

    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ClientViewHolder
        holder.nameText.text = clients?.get(position)?.cName ?: ""
        holder.emailText.text = clients?.get(position)?.cEmail ?: ""
        holder.phoneText.text = clients?.get(position)?.cMob ?: ""
        holder.codeText.text = clients?.get(position)?.ccCode ?: ""
        // A null total is formatted as "0".
        holder.totalText.text = AppUtils.formatCurrency(clients?.get(position)?.total ?: "0")
        // The assignee shows "name (code) " with a trailing space only when both parts are
        // non-empty. For example, uName "A" and uUcode "U1" give "A (U1) ". Otherwise the raw
        // cuCodeFk is shown.
        if (AppUtils.isNotEmpty(clients!![position].uName) && AppUtils.isNotEmpty(clients[position].uUcode))
            holder.assignedToText.text = "${clients[position].uName ?: ""} (${clients[position].uUcode ?: ""}) "
        else
            holder.assignedToText.text = clients[position].cuCodeFk ?: ""

        // Only the exact string "1" counts as Active. Null, "0" or any other value shows Inactive.
        if(clients[position].cActive == "1"){
            holder.statusText.text = "Active"
        }else{
            holder.statusText.text = "Inactive"
        }
        // The listeners are replaced on every bind, so a recycled row points at its current
        // position.
        holder.itemView.setOnClickListener(ClientClickListener(this, position, 0))
        holder.actionButton.setOnClickListener(ClientClickListener(this, position, 1))
    }

    override fun createContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_client_list, parent, false)
        return ClientViewHolder(this, itemView)

    }
}
