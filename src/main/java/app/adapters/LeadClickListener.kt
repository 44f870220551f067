/*
 * Handles taps on a lead row's buttons. It keeps the row position captured at bind time and looks
 * the lead up in the adapter's current list only when tapped.
 */
package app.adapters

import android.content.Intent
import android.net.Uri
import android.view.View
import app.location.AppUtils

// kind 0 opens the remark dialog for the lead, any other kind dials the lead's mobile number
class LeadClickListener(
    val adapter: LeadAdapter,
    val position: Int,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val clickListener = adapter.listener
                // A tap before the adapter's listener is assigned is ignored.
                if (clickListener != null) {
                    val lead = adapter.leads?.get(position)
                    if (lead != null) {
                        // Only a non-empty unique id is forwarded, so the host never receives a
                        // blank id.
                        if (AppUtils.isNotEmpty(lead.lUnique)) {
                            val uniqueId = lead.lUnique
                            clickListener.onButtonClick(uniqueId!!)
                        }
                    }
                }
            }

            else -> {
                // This branch only runs from a bound row, which means the list was non-null when
                // the row was bound.
                val leadList = adapter.leads!!

                if (AppUtils.isNotEmpty(leadList[position].lMob)) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    adapter.context.startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:${leadList[position].lMob}")
                        )
                    )
                }
            }
        }
    }
}
