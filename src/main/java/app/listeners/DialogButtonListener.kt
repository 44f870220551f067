/*
 * Closes the dialog a button belongs to: kind 0 cancels it, any other kind dismisses it.
 */
package app.listeners

import android.content.DialogInterface

class DialogButtonListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> dialog.cancel()
            else -> dialog.dismiss()
        }
    }
}
