/*
 * Forwards a click on a date field to LeadListActivity. Kind 0 goes to onFromDateClick and any
 * other kind to onToDateClick; each gets the shared picker reference, the field, the activity and
 * the clicked view.
 */
package app.listeners

import android.view.View
import com.drasalia.teamdifs.activities.LeadListActivity
import com.google.android.material.textfield.TextInputEditText
import app.location.DatePickerFragment
import kotlin.jvm.internal.Ref

class LeadClickListener(val state: Ref.ObjectRef<DatePickerFragment>, val editText: TextInputEditText, val activity: LeadListActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> LeadListActivity.onFromDateClick(state, editText, activity, view)
            else -> LeadListActivity.onToDateClick(state, editText, activity, view)
        }
    }
}
