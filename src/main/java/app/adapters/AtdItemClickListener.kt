/*
 * Opens one of two attendance screens when a button on a user row is tapped, sending the tapped
 * user's fields and the adapter's filter values as string extras. UserListAdapter2 makes one
 * listener per bound row, with action 0 for the view button and 1 for the detail button. The
 * listener reads the adapter's fields when the tap happens, not when it is created. A null user, a
 * null field or a null filter value is sent as an empty string.
 */
package app.adapters

import android.content.Intent
import android.view.View
import app.location.AppUtils
import com.drasalia.teamdifs.activities.AtdViewTabActivity
import com.drasalia.teamdifs.activities.AtdViewUserListActivity

/**
 * position is fixed when the row is bound and is used to index adapter.users. action picks the
 * branch in onClick.
 */
class AtdItemClickListener(
    private val adapter: UserListAdapter2,
    private val position: Int,
    private val action: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Any action other than 0, including 1 from the detail button, skips the role check and
        // opens AtdViewTabActivity, with the dates under atdStDate and atdEndDate.
        when (action) {
            0 -> {
                val context = adapter.context
                val users = adapter.users
                val role = adapter.role
                val type = adapter.type
                val cType = adapter.cType
                val startDate = adapter.startDate
                val endDate = adapter.endDate
                // For action 0 with an empty role, the tap opens nothing.
                if (AppUtils.isNotEmpty(role)) {
                    // Only the exact string "SalesPerson" opens the tab screen, with dates keyed
                    // atdStDate/atdEndDate. Any other non-empty role opens the user list screen,
                    // which gets the same dates under sDate/eDate.
                    if ("SalesPerson" == role) context.startActivity(
                        Intent(context, AtdViewTabActivity::class.java)
                            .putExtra("uName", users?.get(position)?.uName ?: "")
                            .putExtra("userCode", users?.get(position)?.uUcode ?: "")
                            .putExtra("ubmFk", users?.get(position)?.ubmFk ?: "")
                            .putExtra("uroleFk", users?.get(position)?.uroleFk ?: "")
                            .putExtra("cType", cType ?: "")
                            .putExtra("type", type ?: "")
                            .putExtra("atdStDate", startDate ?: "")
                            .putExtra("atdEndDate", endDate ?: "")
                        )
                    else context.startActivity(
                        Intent(context, AtdViewUserListActivity::class.java)
                            .putExtra("uName", users?.get(position)?.uName ?: "")
                            .putExtra("userCode", users?.get(position)?.uUcode ?: "")
                            .putExtra("ubmFk", users?.get(position)?.ubmFk ?: "")
                            .putExtra("uroleFk", users?.get(position)?.uroleFk ?: "")
                            .putExtra("cType", cType ?: "")
                            .putExtra("type", type ?: "")
                            .putExtra("sDate", startDate ?: "")
                            .putExtra("eDate", endDate ?: "")
                    )
                }
            }

            else -> adapter.context.startActivity(
                Intent(adapter.context, AtdViewTabActivity::class.java)
                    .putExtra("uName", adapter.users?.get(position)?.uName ?: "")
                    .putExtra("userCode", adapter.users?.get(position)?.uUcode ?: "")
                    .putExtra("ubmFk", adapter.users?.get(position)?.ubmFk ?: "")
                    .putExtra("uroleFk", adapter.users?.get(position)?.uroleFk ?: "")
                    .putExtra("atdStDate", adapter.startDate ?: "")
                    .putExtra("atdEndDate", adapter.endDate ?: "")
                    .putExtra("cType", adapter.cType ?: "")
                    .putExtra("type", adapter.type ?: "")
            )
        }
    }
}
