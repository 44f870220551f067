/*
 * Turns a tap on a count or user row into navigation to another screen. onClick casts the owning
 * adapter to its concrete type by mode and reads the row at the captured position. It also reads
 * that adapter's filter fields and starts one activity, with them as string extras. The position
 * is fixed when the row is bound, so it must still index the adapter's list when the tap happens.
 */
package app.adapters

import android.content.Intent
import android.view.View
import app.location.AppUtils
import app.location.LoadMoreAdapter
import com.drasalia.teamdifs.activities.ClientList2Activity
import com.drasalia.teamdifs.activities.ClientListActivity
import com.drasalia.teamdifs.activities.CountClientActivity
import com.drasalia.teamdifs.activities.CountLeadActivity
import com.drasalia.teamdifs.activities.CountRevenueActivity
import com.drasalia.teamdifs.activities.LeadListActivity
import com.drasalia.teamdifs.activities.MainActivity
import com.drasalia.teamdifs.activities.RevenueClientListActivity

// mode selects the owning adapter: 0 UserCountAdapter2, 1 CountAdapter, 2 UserCountAdapter, otherwise UserListAdapter
class CountItemClickListener(val owner: LoadMoreAdapter, val position: Int, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {


        // The branch is chosen only by mode, not by the owner's real type, so the mode and the
        // adapter must match or the cast throws.
        when {
            mode == 0 -> {
                val adapter = owner as UserCountAdapter2
                val context = adapter.context

                // A null list or a null field yields "" extras, but a non-null list still throws
                // if position is past its end.
                val items = adapter.items

                // Mode 0 always opens ClientList2Activity. Here cType carries clientType and type
                // carries userType, and status is sent, which only UserCountAdapter2 has.
                context.startActivity(
                    Intent(context, ClientList2Activity::class.java)
                        .putExtra("userCode", items?.get(position)?.uUcode ?: "")
                        .putExtra("ubmFk", items?.get(position)?.ubmFk ?: "")
                        .putExtra("uroleFk", items?.get(position)?.uroleFk ?: "")
                        .putExtra("cType", adapter.clientType ?: "")
                        .putExtra("type", adapter.userType ?: "")
                        .putExtra("catType", adapter.category ?: "")
                        .putExtra("status", adapter.status ?: "")
                )
            }
            mode == 1 -> {
                val adapter = owner as CountAdapter
                val endDate = adapter.endDate
                val startDate = adapter.startDate
                val clientType = adapter.clientType
                val context = adapter.context
                val category = adapter.category
                val items = adapter.items

                // When AppUtils.isNotEmpty rejects userType, the tap does nothing at all.
                if (AppUtils.isNotEmpty(adapter.userType)) {
                    // Two tests choose among four screens: whether userType is exactly
                    // "SalesPerson", and whether category is exactly "client". For example, a
                    // SalesPerson row with category "lead" opens LeadListActivity.
                    if (adapter.userType == "SalesPerson") {
                        when {
                            AppUtils.isNotEmpty(category) && category == "client" -> {
                                // Unlike mode 0, here cType carries the category and type carries
                                // clientType; the receiving screens see the keys in this order.
                                context.startActivity(
                                    Intent(context, ClientListActivity::class.java)
                                        .putExtra("userCode", items?.get(position)?.uUcode ?: "")
                                        .putExtra("ubmFk", items?.get(position)?.ubmFk ?: "")
                                        .putExtra("uroleFk", items?.get(position)?.uroleFk ?: "")
                                        .putExtra("cType", category ?: "")
                                        .putExtra("type", clientType ?: "")
                                        .putExtra("sDate", startDate ?: "")
                                        .putExtra("eDate", endDate ?: "")
                                )
                            }
                            else -> {
                                // The lead screens get no sSate or eDate extras; only the two
                                // client branches forward the date range.
                                context.startActivity(
                                    Intent(context, LeadListActivity::class.java)
                                        .putExtra("userCode", items?.get(position)?.uUcode ?: "")
                                        .putExtra("ubmFk", items?.get(position)?.ubmFk ?: "")
                                        .putExtra("uroleFk", items?.get(position)?.uroleFk ?: "")
                                        .putExtra("cType", category ?: "")
                                        .putExtra("type", clientType ?: "")
                                )
                            }
                        }
                    } else {
                        // Any user type other than "SalesPerson", matched case-sensitively, goes
                        // to the Count screens. A null category also falls into the lead branch.
                        when {
                            AppUtils.isNotEmpty(category) && category == "client" -> {
                                context.startActivity(
                                    Intent(context, CountClientActivity::class.java)
                                        .putExtra("userCode", items?.get(position)?.uUcode ?: "")
                                        .putExtra("ubmFk", items?.get(position)?.ubmFk ?: "")
                                        .putExtra("uroleFk", items?.get(position)?.uroleFk ?: "")
                                        .putExtra("cType", category ?: "")
                                        .putExtra("type", clientType ?: "")
                                        .putExtra("sDate", startDate ?: "")
                                        .putExtra("eDate", endDate ?: "")
                                )
                            }
                            else -> {
                                context.startActivity(
                                    Intent(context, CountLeadActivity::class.java)
                                        .putExtra("userCode", items?.get(position)?.uUcode ?: "")
                                        .putExtra("ubmFk", items?.get(position)?.ubmFk ?: "")
                                        .putExtra("uroleFk", items?.get(position)?.uroleFk ?: "")
                                        .putExtra("cType", category ?: "")
                                        .putExtra("type", clientType ?: "")
                                )
                            }
                        }
                    }
                }
            }
            // Mode 2 has no category test. userType alone picks between the two revenue screens,
            // and an empty userType does nothing.
            mode == 2 -> {
                val adapter = owner as UserCountAdapter
                val endDate = adapter.endDate
                val startDate = adapter.startDate
                val clientType = adapter.clientType
                val category = adapter.category
                val context = adapter.context
                val items = adapter.items

                if (AppUtils.isNotEmpty(adapter.userType)) {
                    when {
                        adapter.userType == "SalesPerson" -> {
                            // sDate and eDate have no ?: "" fallback here, so a null date is put
                            // as a null String extra rather than as "".
                            context.startActivity(
                                Intent(context, RevenueClientListActivity::class.java)
                                    .putExtra("userCode", items?.get(position)?.uUcode ?: "")
                                    .putExtra("ubmFk", items?.get(position)?.ubmFk ?: "")
                                    .putExtra("uroleFk", items?.get(position)?.uroleFk ?: "")
                                    .putExtra("cType", category ?: "")
                                    .putExtra("type", clientType ?: "")
                                    .putExtra("sDate", startDate)
                                    .putExtra("eDate", endDate)
                            )
                        }
                        else -> {
                            context.startActivity(
                                Intent(context, CountRevenueActivity::class.java)
                                    .putExtra("userCode", items?.get(position)?.uUcode ?: "")
                                    .putExtra("ubmFk", items?.get(position)?.ubmFk ?: "")
                                    .putExtra("uroleFk", items?.get(position)?.uroleFk ?: "")
                                    .putExtra("cType", category ?: "")
                                    .putExtra("type", clientType ?: "")
                                    .putExtra("sDate", startDate)
                                    .putExtra("eDate", endDate)
                            )
                        }
                    }
                }
            }
            else -> {
                // Every mode other than 0, 1 and 2 lands here and reads users rather than items.
                // It opens MainActivity and also passes the user's name.
                val adapter = owner as UserListAdapter
                val context = adapter.context
                val users = adapter.users

                context.startActivity(
                    Intent(context, MainActivity::class.java)
                        .putExtra("uName", users?.get(position)?.uName ?: "")
                        .putExtra("userCode", users?.get(position)?.uUcode ?: "")
                        .putExtra("ubmFk", users?.get(position)?.ubmFk ?: "")
                        .putExtra("uroleFk", users?.get(position)?.uroleFk ?: "")
                )
            }
        }
    }
}
