/*
 * Runnable that logs the user out in two steps, chosen by mode. Mode 0, started off the UI thread
 * by AppUtils.executeAsync, clears prefs, drops and recreates the tables through DatabaseHelper,
 * blanks the App user fields, then posts mode 1 to the UI thread. Mode 1, or any other non-zero
 * mode, restarts at SplashActivity in a fresh task and finishes the activity. context must be an
 * Activity in both steps.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.SplashActivity
import app.notifications.DatabaseHelper

class ResetTask(val context: Context, val mode: Int): Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                AppUtils.prefs.edit().clear().apply()
                val db = DatabaseHelper.getInstance(context).writableDatabase
                // Names starting with sqlite_ belong to SQLite's own internal tables, which cannot
                // be dropped.
                val cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)
                // collect all table names first, then drop the non-internal ones
                cursor.use {
                    val names = ArrayList<String>(it.count)
                    while (it.moveToNext()) {
                        names.add(it.getString(0))
                    }
                    for (name in names) {
                        if (!name.startsWith("sqlite_")) {
                            db.execSQL("DROP TABLE IF EXISTS ".plus(name))
                        }
                    }
                }
                // onCreate rebuilds the schema on the same open database right after the drops.
                DatabaseHelper.getInstance(context).onCreate(db)

                if (cursor?.isClosed == false) {
                    cursor.close()
                }
                if (db?.isOpen == true) {
                    db.close()
                }
                val app = App.helper.getInstance()
                if (app !== null) {
                    app.currentUser = null
                    app.userMobile = ""
                    app.userToken = ""
                    app.userCode = ""
                    app.userRole = ""
                    app.userBranch = ""
                    app.userName = ""
                    app.userId = ""
                }
                (context as Activity).runOnUiThread(ResetTask(context, 1))
            }
            else -> {
                val intent = Intent(context, SplashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // NEW_TASK together with CLEAR_TASK empties the existing task before
                // SplashActivity starts.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                (context as Activity).finish()
            }
        }
    }
}
