/*
 * Handles taps on a LeadAdapter2 row in one of two modes fixed at bind time. Mode 0 opens
 * LeadRemarkListActivity with the owner's userCode and type plus the lead's name, unique code and
 * status. Any other mode opens the dialer for the lead's mobile number.
 */
package app.adapters

import android.content.Intent
import android.net.Uri
import android.view.View
import app.location.AppUtils
import com.drasalia.teamdifs.activities.LeadRemarkListActivity

class LeadClickListener2(val owner: LeadAdapter2, val position: Int, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when {
            mode == 0 -> {
                val context = owner.context
                val leads = owner.leads

                context.startActivity(
                    Intent(context, LeadRemarkListActivity::class.java)
                        .putExtra("userCode", owner.userCode)
                        .putExtra("type", owner.type)
                        .putExtra("uName", leads?.get(position)?.lcName ?: "")
                        .putExtra("lflCodeFk", leads?.get(position)?.lUnique ?: "")
                        .putExtra("lfStatus", leads?.get(position)?.lStatus ?: "")
                )
            }
            else -> {
                owner.leads.let { leads ->
                    if (AppUtils.isNotEmpty(leads?.get(position)?.lMob)) {
                        owner.context.startActivity(
                            Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + leads?.get(position)?.lMob))
                        )
                    }
                }
            }
        }
    }
}
