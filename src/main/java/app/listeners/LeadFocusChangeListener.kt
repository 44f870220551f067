/*
 * Forwards a focus change on a date field to LeadListActivity. Kind 0 goes to
 * onFromDateFocusChange and any other kind to onToDateFocusChange; each gets the picker reference,
 * the field, the activity, the view and whether focus was gained.
 */
package app.listeners

import android.view.View
import com.drasalia.teamdifs.activities.LeadListActivity
import com.google.android.material.textfield.TextInputEditText
import app.location.DatePickerFragment
import kotlin.jvm.internal.Ref

class LeadFocusChangeListener(val state: Ref.ObjectRef<DatePickerFragment>, val editText: TextInputEditText, val activity: LeadListActivity, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> LeadListActivity.onFromDateFocusChange(state, editText, activity, view, hasFocus)
            else -> LeadListActivity.onToDateFocusChange(state, editText, activity, view, hasFocus)
        }
    }
}
