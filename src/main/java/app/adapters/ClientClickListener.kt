/*
 * Handles taps on a client row. Action 0 opens ClientDetailActivity with cId, ccCode, cuCodeFk as
 * userCode and cbmFk as ubmFk. Any other action opens the phone dialer with the client's mobile
 * number. ClientListAdapter creates one listener per bound row, and the client is read from
 * adapter.clients when the tap happens.
 */
package app.adapters

import android.content.Intent
import android.net.Uri
import android.view.View
import app.location.AppUtils
import com.drasalia.teamdifs.activities.ClientDetailActivity

class ClientClickListener(
    private val adapter: ClientListAdapter,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 ->
                adapter.context.startActivity(
                    Intent(
                        adapter.context,
                        ClientDetailActivity::class.java
                    ).putExtra("cId", adapter.clients!![position].cId)
                        .putExtra("ccCode", adapter.clients[position].ccCode)
                        .putExtra("userCode", adapter.clients[position].cuCodeFk)
                        .putExtra("ubmFk", adapter.clients[position].cbmFk)
                )

            else -> {
                // With an empty mobile number the tap does nothing. ACTION_DIAL only fills in the
                // dialer, so no call permission is needed.
                if (AppUtils.isNotEmpty(adapter.clients!![position].cMob)
                ) {
                    adapter.context.startActivity(
                        Intent(Intent.ACTION_DIAL)
                            .setData(Uri.parse("tel:" + adapter.clients[position].cMob))
                    )
                }
            }
        }
    }
}
