/*
 * Runnable that chains three steps through mode. Mode 0 marks the row read in the database and
 * memory, then runs mode 1 via runOnUiThread. Mode 1 posts mode 2 through the activity's
 * postRunnable. Mode 2 refreshes that row in the adapter.
 */
package app.listeners

import android.content.ContentValues
import app.location.AppUtils as AppUtils2
import app.notifications.DatabaseHelper
import com.drasalia.teamdifs.activities.NotificationActivity

// mode 0 marks the notification read in the database, 1 hops to the UI thread, others refresh the row
class NotificationTask(
    private val activity: NotificationActivity,
    private val position: Int,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val flag = 1
                var nId: Int
                // position must be a valid index into notifications. An empty list does nothing
                // and starts no later steps.
                if (AppUtils2.isListNotEmpty(activity.notifications)) {
                    nId = activity.notifications[position].nId!!
                    val db = DatabaseHelper.getInstance( activity).writableDatabase
                    val values = ContentValues()
                    values.put("nIsRead", flag)
                    // Sets nIsRead to 1 on the notificationDetails row whose nId matches, then
                    // closes the database.
                    db.update("notificationDetails", values, "nId= ? ", arrayOf<String?>(nId.toString()))
                    if (db.isOpen) db.close()
                    // The in-memory item is updated too, so the rebound row shows the read state
                    // without a reload.
                    activity.notifications[position].nIsRead = flag
                    activity.runOnUiThread(NotificationTask(activity, position, 1))
                }
            }
            1 -> {
                activity.postRunnable(NotificationTask(activity, position, 2))
            }
            else -> {
                // Passing a payload ("payload 3" for position 3) makes this a partial change for
                // that row.
                activity.notificationsAdapter?.notifyItemChanged(position,"payload $position")
            }
        }
    }
}
