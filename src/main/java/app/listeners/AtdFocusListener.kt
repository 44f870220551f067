/*
 * Forwards focus changes, with their hasFocus flag, to a static AtdListActivity date handler,
 * along with the shared picker holder and the text field.
 */
package app.listeners

import android.view.View
import com.drasalia.teamdifs.activities.AtdListActivity
import com.google.android.material.textfield.TextInputEditText
import app.location.DatePickerFragment
import kotlin.jvm.internal.Ref

class AtdFocusListener(
    private val fromDate: Ref.ObjectRef<DatePickerFragment>,
    private val etFromDate: TextInputEditText,
    private val activity: AtdListActivity?,
    private val type: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            // Type 0 goes to the from-date handler and any other value to the to-date one. The
            // activity must be non-null, or the !! throws.
            0 -> AtdListActivity.onFromDateFocusChange(fromDate, etFromDate, activity!!, v, hasFocus)
            else -> AtdListActivity.onToDateFocusChange(fromDate, etFromDate, activity!!, v, hasFocus)
        }
    }
}
