/*
 * Click listener that forwards each click to one of three static MainActivity handlers. It passes
 * the shared date picker holder, the text field and the activity. Ref.ObjectRef is a mutable
 * holder, so several listeners can share one DatePickerFragment slot.
 */
package app.listeners

import android.view.View
import app.location.DatePickerFragment
import com.drasalia.teamdifs.activities.MainActivity
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref

// mode selects which date field's click handler of MainActivity runs
class ClickHandler(
    private val datePicker: Ref.ObjectRef<DatePickerFragment>,
    private val dateEt: TextInputEditText,
    private val activity: MainActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Mode 0 goes to the single date field, 1 to the from date field and any other
                // value to the to date field. A null v throws here because of !!.
                MainActivity.onSingleDateFieldClick(datePicker, dateEt, activity, v!!)
            }
            1 -> {
                MainActivity.onFromDateFieldClick(datePicker, dateEt, activity, v!!)
            }
            else -> {
                MainActivity.onToDateFieldClick(datePicker, dateEt, activity, v!!)
            }
        }
    }
}
