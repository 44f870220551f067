package app.listeners

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.drasalia.teamdifs.activities.LeadRemarkListActivity
import com.drasalia.teamdifs.activities.TodayLeadActivity
import com.google.android.material.textfield.TextInputEditText
import app.location.DatePickerFragment
import kotlin.jvm.internal.Ref

/**
 * Type 0 forwards to LeadRemarkListActivity and any other value to TodayLeadActivity. The activity
 * must be non-null and of that class. fromDate is a shared holder, so the callee can replace the
 * date picker the caller sees.
 */
class RemarkFocusListener(
    private val fromDate: Ref.ObjectRef<DatePickerFragment>,
    private val etFromDate: TextInputEditText,
    private val activity: AppCompatActivity?,
    private val type: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            // LeadRemarkListActivity opens its picker inline on focus; the same is done here.
            0 -> if (hasFocus) {
                fromDate.element = DatePickerFragment()
                fromDate.element.editText = etFromDate
                fromDate.element.show((activity as LeadRemarkListActivity).supportFragmentManager, "DatePicker")
            }
            else -> (activity as TodayLeadActivity).showDatePickerOnFocus(fromDate, etFromDate, hasFocus)
        }
    }
}
