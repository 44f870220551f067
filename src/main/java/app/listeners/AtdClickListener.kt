/*
 * Forwards a click to a static AtdListActivity date handler, passing along the shared picker
 * holder, the text field and the tapped view.
 */
package app.listeners

import android.view.View
import com.drasalia.teamdifs.activities.AtdListActivity
import com.google.android.material.textfield.TextInputEditText
import app.location.DatePickerFragment
import kotlin.jvm.internal.Ref

class AtdClickListener(
    private val fromDate: Ref.ObjectRef<DatePickerFragment>,
    private val etFromDate: TextInputEditText,
    private val activity: AtdListActivity?,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // Type 0 picks the from-date handler and any other value picks the to-date one. A null
            // activity throws here.
            0 -> AtdListActivity.onFromDateClick(fromDate, etFromDate, activity!!, v)
            else -> AtdListActivity.onToDateClick(fromDate, etFromDate, activity!!, v)
        }
    }
}
