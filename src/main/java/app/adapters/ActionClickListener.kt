/*
 * Handles taps on the two action buttons of one attendance row. It reads that row's user fields
 * and the adapter's filter values, then starts a follow-up screen with them as intent extras.
 * AttendanceAdapter2 creates a new listener on every bind, passing the row position and either 0
 * for the morning button or 1 for the evening button. So position refers to the row as it was last
 * bound.
 */
package app.adapters

import android.content.Intent
import android.view.View
import app.location.AppUtils
import com.drasalia.teamdifs.activities.AtdTabActivity
import com.drasalia.teamdifs.activities.AtdUserListActivity

/**
 * position must be a valid index into adapter.items when a tap arrives; the safe calls only cover
 * a null list, not an out-of-range index.
 */
class ActionClickListener(private val adapter: AttendanceAdapter2,
                          private val position: Int,
                          private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type){
            0->{
                val sDate = adapter.startDate.orEmpty()
                val eDate = adapter.endDate.orEmpty()
                // This local type is the adapter's type string, and it shadows the constructor's
                // type parameter for the rest of this branch.
                val type = adapter.type.orEmpty()
                val cType = adapter.category.orEmpty()

                val context = adapter.context
                val lists = adapter.items
                val role = adapter.role
                // When AppUtils.isNotEmpty rejects the role, the tap does nothing at all.
                if (AppUtils.isNotEmpty(role)){
                    // Only the exact role string "SalesPerson" goes to the tab screen, which
                    // receives the dates as atdStDate and atdEndDate. Every other accepted role
                    // goes to the user list screen, which receives them under sDate and eDate
                    // instead.
                    if (role == "SalesPerson") {
                        context.startActivity(
                            Intent(context, AtdTabActivity::class.java)
                                .putExtra("uName", lists?.get(position)?.uName.orEmpty())
                                .putExtra("userCode", lists?.get(position)?.uUcode.orEmpty())
                                .putExtra("ubmFk", lists?.get(position)?.ubmFk.orEmpty())
                                .putExtra(
                                    "uroleFk",
                                    lists?.get(position)?.uroleFk.orEmpty()
                                ).putExtra("cType", cType.orEmpty())
                                .putExtra(
                                    "type",
                                    type.orEmpty()
                                )
                                .putExtra("atdStDate", sDate.orEmpty())
                                .putExtra("atdEndDate", eDate.orEmpty())
                        )
                    } else {
                        context.startActivity(
                            Intent(context, AtdUserListActivity::class.java)
                                .putExtra("uName", lists?.get(position)?.uName.orEmpty())
                                .putExtra("userCode", lists?.get(position)?.uUcode.orEmpty())
                                .putExtra("ubmFk", lists?.get(position)?.ubmFk.orEmpty())
                                .putExtra(
                                    "uroleFk",
                                    lists?.get(position)?.uroleFk.orEmpty()
                                ).putExtra("cType", cType.orEmpty())
                                .putExtra(
                                    "type",
                                    type.orEmpty()
                                )
                                .putExtra("sDate", sDate.orEmpty())
                                .putExtra("eDate", eDate.orEmpty())
                        )
                    }
                }


            }
            else-> {
                // Any type other than 0 skips the role check and always opens the tab screen, with
                // the same extras as the SalesPerson path.
                adapter.context.startActivity(
                    Intent(adapter.context, AtdTabActivity::class.java)
                        .putExtra("uName", adapter.items?.get(position)?.uName.orEmpty())
                        .putExtra("userCode", adapter.items?.get(position)?.uUcode.orEmpty())
                        .putExtra("ubmFk", adapter.items?.get(position)?.ubmFk.orEmpty())
                        .putExtra("uroleFk", adapter.items?.get(position)?.uroleFk.orEmpty())
                        .putExtra("atdStDate", adapter.startDate.orEmpty())
                        .putExtra("atdEndDate", adapter.endDate.orEmpty())
                        .putExtra("cType", adapter.category.orEmpty())
                        .putExtra("type", adapter.type.orEmpty())
                )
            }
        }
    }

}
