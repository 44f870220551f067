/*
 * Focus listener for the same date fields as ClientListClickListener2, passing each focus change
 * and its hasFocus flag to a static handler on ClientListActivity.
 */
package app.listeners

import android.view.View
import app.location.DatePickerFragment
import kotlin.jvm.internal.Ref
import com.drasalia.teamdifs.activities.ClientListActivity
import com.google.android.material.textfield.TextInputEditText

class ClientListFocusListener(ref: Ref.ObjectRef<DatePickerFragment>, editText: TextInputEditText, activity: ClientListActivity, mode: Int) : View.OnFocusChangeListener {
    @JvmField
    val mode: Int
    /**
     * Ref.ObjectRef is a mutable holder, so a fragment the handler stores in it is visible to
     * every listener built with the same holder.
     */
    @JvmField
    val ref: Ref.ObjectRef<DatePickerFragment>
    @JvmField
    val editText: TextInputEditText
    @JvmField
    val activity: ClientListActivity

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Mode 0 means from-date; every other value goes to the to-date handler.
        if (mode == 0) {
            ClientListActivity.onFromDateFocusChanged(ref, editText, activity, v, hasFocus)
        } else {
            ClientListActivity.onToDateFocusChanged(ref, editText, activity, v, hasFocus)
        }
    }

    init {
        this.mode = mode
        this.ref = ref
        this.editText = editText
        this.activity = activity
    }
}
