/*
 * A single click listener whose kind picks the action and decides how first and second are cast.
 * Kind 0 passes a date field to AddClientActivity, kind 1 opens this app's store listing and ends
 * the process, and any other kind reports a list row click to an ItemClickHandler. If an argument
 * has the wrong type for its kind, the click fails with ClassCastException.
 */
package app.listeners

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemClickHandler
import app.recycler.ItemViewHolder
import com.drasalia.teamdifs.activities.AddClientActivity
import com.drasalia.teamdifs.activities.SplashActivity
import com.google.android.material.textfield.TextInputEditText
import kotlin.system.exitProcess

class MultiClickListener(val kind: Int, val first: Any, val second: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (first as AddClientActivity).onDateFieldClick(second as TextInputEditText, view)
            1 -> {
                val context: Context = first as Context
                val activity: SplashActivity = second as SplashActivity
                val uri: Uri = Uri.parse("market://details?id=" + context.packageName)
                val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    // Pinning the intent to the store app makes startActivity throw
                    // ActivityNotFoundException when that app is absent, which leads to the
                    // browser fallback.
                    intent.setPackage("com.android.vending")
                    activity.startActivity(intent)
                    activity.finish()
                    // exitProcess stops the process right after finish, so nothing after this call
                    // runs.
                    exitProcess(0)
                } catch (e: ActivityNotFoundException) {
                    // Play Store app is missing, open the store page in a browser
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
                    activity.finish()
                    exitProcess(0)
                }
            }
            else -> {
                val handler: ItemClickHandler = first as ItemClickHandler
                val holder: ItemViewHolder = second as ItemViewHolder
                // Item and position both come from adapterPosition at click time, so they stay
                // consistent after items move. A row being removed has no position and is ignored.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    handler.onItemClick.invoke(handler.items[holder.adapterPosition], holder.adapterPosition)
                }
            }
        }
    }
}
