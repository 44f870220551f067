package app.listeners

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.drasalia.teamdifs.activities.LeadRemarkListActivity
import com.drasalia.teamdifs.activities.TodayLeadActivity
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * Type 0 forwards to LeadRemarkListActivity and any other value to TodayLeadActivity. The activity
 * must be non-null and of that class. fromDate is a shared holder, so the callee can replace the
 * Calendar the caller sees.
 */
class RemarkFocusListener(
    private val fromDate: Ref.ObjectRef<Calendar>,
    private val etFromDate: TextInputEditText,
    private val activity: AppCompatActivity?,
    private val type: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            0 -> LeadRemarkListActivity.onDateFocusChange(fromDate, etFromDate, (activity as LeadRemarkListActivity?)!!, v, hasFocus)
            else -> TodayLeadActivity.onDateFocusChange(fromDate, etFromDate, (activity as TodayLeadActivity?)!!, v, hasFocus)
        }
    }
}
