/*
 * Holds the views of one client row. When the holder is built, it sets the action button's
 * visibility from the adapter's role. The button is shown only for "Dealer" or "BranchManager".
 * For any other or empty role it is GONE and takes no space. This runs once per holder, not on
 * each bind.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.location.AppUtils
import com.drasalia.teamdifs.R

class ClientViewHolder(
    adapter: ClientListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val nameText: AppCompatTextView = itemView.findViewById(R.id.tv_name)
    val emailText: AppCompatTextView = itemView.findViewById(R.id.tv_email)
    val codeText: AppCompatTextView = itemView.findViewById(R.id.tv_CCode)
    val phoneText: AppCompatTextView = itemView.findViewById(R.id.tv_phone)
    val assignedToText: AppCompatTextView = itemView.findViewById(R.id.tv_assign_to)
    val statusText: AppCompatTextView = itemView.findViewById(R.id.tv_status)
    val totalText: AppCompatTextView = itemView.findViewById(R.id.tv_total)

    val actionButton: AppCompatButton = itemView.findViewById(R.id.btn_action)

    init {
        val role = adapter.role
        if (AppUtils.isNotEmpty(role) && ("Dealer" == role || "BranchManager" == role)) {
            actionButton.visibility = View.VISIBLE
        } else {
            actionButton.visibility = View.GONE
        }

        // The call-action container is made visible for every role, so role controls only
        // actionButton.
        itemView.findViewById<LinearLayoutCompat>(R.id.ll_call_action).visibility = View.VISIBLE
    }
}
