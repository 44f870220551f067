/*
 * Lists per-user counts as the content rows of a LoadMoreAdapter. This class supplies the content
 * count, creates the holders and binds them, and the base class handles the rest. Each bound row
 * shows name, total, code and related figures. A CountItemClickListener is attached to the row
 * with its position and kind 2. The constructor's user, client, category and date values are kept
 * as public properties but are not read in this class.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.AppUtils
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.UserCounts

class UserCountAdapter(
    val context: Context,
    val items: ArrayList<UserCounts>?,
    val userType: String?,
    val clientType: String?,
    val category: String?,
    val startDate: String?,
    val endDate: String?
) : LoadMoreAdapter() {
    /**
     * A null items list counts as empty, so a missing list shows no content rows instead of
     * failing.
     */
    override fun getContentCount(): Int = items?.size ?: 0

    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as UserCountViewHolder
        holder.userNameText.text = items?.get(position)?.uName.orEmpty()
        // A missing total passes "0" to formatCurrency instead of null, so the total is still
        // formatted.
        holder.totalText.text = AppUtils.formatCurrency(items?.get(position)?.total ?: "0")
        holder.codeText.text = items?.get(position)?.uUcode.orEmpty()
        holder.ctcText.text = items?.get(position)?.uctc.orEmpty()
        holder.ctcTotalText.text = items?.get(position)?.ctctotal.orEmpty()
        holder.misText.text = items?.get(position)?.mis.orEmpty()
        // The listener is rebuilt on each bind so that a recycled row refers to its new position.
        holder.itemView.setOnClickListener(CountItemClickListener(this, position, 2))
    }

    override fun createContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return UserCountViewHolder(
            this,
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_user_count, parent, false)
        )
    }
}
