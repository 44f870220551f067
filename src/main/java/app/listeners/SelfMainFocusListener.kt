/*
 * Focus counterpart of SelfMainClickListener2. Each focus change on a SelfMainActivity date field
 * is passed, with its hasFocus flag, to the from, to or single-date handler picked by mode.
 */
package app.listeners

import android.view.View
import kotlin.jvm.internal.Ref
import app.location.DatePickerFragment
import com.drasalia.teamdifs.activities.SelfMainActivity
import com.google.android.material.textfield.TextInputEditText

class SelfMainFocusListener(ref: Ref.ObjectRef<DatePickerFragment?>, editText: TextInputEditText, activity: SelfMainActivity, mode: Int) : View.OnFocusChangeListener {
    @JvmField
    val mode: Int
    @JvmField
    val ref: Ref.ObjectRef<DatePickerFragment?>
    @JvmField
    val editText: TextInputEditText
    @JvmField
    val activity: SelfMainActivity

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Mode 0 means from-date and 1 means to-date. Every other value falls to the single-date
        // handler, so a caller passing 2 or 5 gets that.
        if (mode == 0) {
            SelfMainActivity.onFromDateFocus(ref, editText, activity, v, hasFocus)
        } else if (mode == 1) {
            SelfMainActivity.onToDateFocus(ref, editText, activity, v, hasFocus)
        } else {
            SelfMainActivity.onSingleDateFocus(ref, editText, activity, v, hasFocus)
        }
    }

    init {
        this.mode = mode
        this.ref = ref
        this.editText = editText
        this.activity = activity
    }
}
