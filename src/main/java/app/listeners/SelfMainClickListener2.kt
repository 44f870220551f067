/*
 * Click listener for SelfMainActivity's date fields that passes its stored fragment holder, text
 * field and activity to one of three static picker methods, chosen by mode.
 */
package app.listeners

import android.view.View
import kotlin.jvm.internal.Ref
import app.location.DatePickerFragment
import com.drasalia.teamdifs.activities.SelfMainActivity
import com.google.android.material.textfield.TextInputEditText

class SelfMainClickListener2(ref: Ref.ObjectRef<DatePickerFragment?>, editText: TextInputEditText, activity: SelfMainActivity, mode: Int) : View.OnClickListener {
    @JvmField
    val mode: Int
    @JvmField
    val ref: Ref.ObjectRef<DatePickerFragment?>
    @JvmField
    val editText: TextInputEditText
    @JvmField
    val activity: SelfMainActivity

    override fun onClick(v: View) {
        // Mode 0 opens the from picker and 1 the to picker; any other value opens the single-date
        // picker.
        if (mode == 0) {
            SelfMainActivity.showFromPicker(ref, editText, activity, v)
        } else if (mode == 1) {
            SelfMainActivity.showToPicker(ref, editText, activity, v)
        } else {
            SelfMainActivity.showSinglePicker(ref, editText, activity, v)
        }
    }

    init {
        this.mode = mode
        this.ref = ref
        this.editText = editText
        this.activity = activity
    }
}
