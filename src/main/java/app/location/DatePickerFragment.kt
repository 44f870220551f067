/*
 * Opens a date dialog on today's date. The picked date is written into target, and nothing is
 * written when target is null.
 */
package app.location

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import java.util.Locale

/** A date dialog that writes the picked date into its field as yyyy-MM-dd. */
class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    var target: TextInputEditText? = null
    /**
     * editText delegates to target through a property reference, so reading or setting either name
     * uses the same field.
     */
    var editText by this::target

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = Calendar.getInstance()
        return DatePickerDialog(requireContext(), this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months run from 0, hence the +1. For example, year 7, month 0, day 5 becomes
        // "0007-01-05". Locale.ENGLISH keeps the digits ASCII.
        target?.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth))
    }
}
