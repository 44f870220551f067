/*
 * Handles dialog buttons according to mode. Mode 0 dismisses the dialog and opens this app's
 * system details settings for result with request code 3, kept out of history and recents, and
 * needs context to be an Activity. Any other mode dismisses the dialog and hands off to
 * CommonUtils.handleSettingsDeclined.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class SettingsClickListener(val context: Context, val mode: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                dialog.dismiss()
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:".plus(context.packageName))
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                (context as Activity).startActivityForResult(intent, 3)
            }
            else -> {
                dialog.dismiss()
                CommonUtils.handleSettingsDeclined(context)
            }
        }
    }
}
