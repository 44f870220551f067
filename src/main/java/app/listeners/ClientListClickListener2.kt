/*
 * Click listener that opens the client list's date pickers by passing its stored fragment holder,
 * text field and activity to ClientListActivity's static handlers.
 */
package app.listeners

import android.view.View
import app.location.DatePickerFragment
import kotlin.jvm.internal.Ref
import com.drasalia.teamdifs.activities.ClientListActivity
import com.google.android.material.textfield.TextInputEditText

class ClientListClickListener2(ref: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: ClientListActivity, mode: Int) : View.OnClickListener {
    @JvmField
    val mode: Int
    @JvmField
    val ref: Ref.ObjectRef<DatePickerFragment>
    @JvmField
    val editText: TextInputEditText
    @JvmField
    val activity: ClientListActivity

    override fun onClick(v: View) {
        // Mode 0 selects the from-date handler; every other value, not only 1, selects the to-date
        // handler.
        if (mode == 0) {
            ClientListActivity.onFromDateClick(ref, editText, activity, v)
        } else {
            ClientListActivity.onToDateClick(ref, editText, activity, v)
        }
    }

    init {
        this.mode = mode
        this.ref = ref
        this.editText = editText
        this.activity = activity
    }
}
