/*
 * Routes a click to the fragment: mode 0 requests permissions, any other mode dismisses.
 */
package app.location

import android.view.View

class ClickHandler(
    private val owner: LocationDialogFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) = when (mode) {
        0    -> owner.requestPermissions()
        else -> owner.dismiss()
    }
}
