/*
 * Focus listener that forwards each focus change, with hasFocus, to a static MainActivity handler,
 * along with the shared date picker holder, field and activity.
 */
package app.listeners

import android.view.View
import app.location.DatePickerFragment
import com.drasalia.teamdifs.activities.MainActivity
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref

// mode selects which date field's focus handler of MainActivity runs
class FocusChangeHandler(
    private val datePicker: Ref.ObjectRef<DatePickerFragment>,
    private val dateEt: TextInputEditText,
    private val activity: MainActivity,
    private val mode: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            // The numbering differs from ClickHandler. Here 0 is the from date and 1 the single
            // field, so one field's click and focus listeners need different mode values.
            0 -> {
                MainActivity.onFromDateFocusChange(datePicker, dateEt, activity, v!!, hasFocus)
            }
            1 -> {
                MainActivity.onSingleFromFocusChange(datePicker, dateEt, activity, v!!, hasFocus)
            }
            else -> {
                MainActivity.onToDateFocusChange(datePicker, dateEt, activity, v!!, hasFocus)
            }
        }
    }
}
