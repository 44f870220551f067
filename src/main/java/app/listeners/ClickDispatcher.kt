/*
 * Serves as one click listener for several screens. The type code picks which activity handler
 * runs, and the three stored references are cast to whatever that branch expects. obj is typed
 * KeyEvent.Callback, which both views and activities implement, so it can hold a text field or an
 * activity. Because the fields are loosely typed, a type code paired with the wrong objects fails
 * only as a ClassCastException at click time.
 */
package app.listeners

import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.drasalia.teamdifs.activities.AtdListActivity
import com.drasalia.teamdifs.activities.ClientListActivity
import com.drasalia.teamdifs.activities.LeadRemarkListActivity
import com.drasalia.teamdifs.activities.LoginActivity
import com.drasalia.teamdifs.activities.MainActivity
import com.drasalia.teamdifs.activities.SelfMainActivity
import com.drasalia.teamdifs.activities.SplashActivity
import com.drasalia.teamdifs.activities.TodayLeadActivity
import com.google.android.material.textfield.TextInputEditText
import app.location.DatePickerFragment
import kotlin.jvm.internal.Ref

class ClickDispatcher(
    private val owner: Any,
    private val obj: KeyEvent.Callback,
    private val obj2: Any,
    private val type: Int
) : View.OnClickListener {

    /**
     * Reorders its arguments to fit branches 4 and 5, where owner is the screen, obj the field and
     * obj2 a String. For example, (field, mainActivity, text, 4) becomes owner mainActivity, obj
     * field, obj2 text, type 4.
     */
    constructor(editText: TextInputEditText, activity: AppCompatActivity, text: String, type: Int) :
        this(activity, editText, text, type)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {

        when (type) {

            // Branches 0 and 1 take owner as the activity and obj and obj2 as the two date fields,
            // in that order.
            0 -> AtdListActivity.onDateFilterApply(
                owner as AtdListActivity,
                obj as TextInputEditText,
                obj2 as TextInputEditText,
                v
            )

            1 -> ClientListActivity.onDateFilterApply(
                owner as ClientListActivity,
                obj as TextInputEditText,
                obj2 as TextInputEditText,
                v
            )

            // The date picker branches pass the date-picker holder as owner and the activity as obj2,
            // the reverse of the other branches.
            2 -> LeadRemarkListActivity.showDatePicker(
                owner as Ref.ObjectRef<DatePickerFragment?>,
                obj as TextInputEditText,
                obj2 as LeadRemarkListActivity,
                v
            )

            3 -> (owner as LoginActivity).onLoginClick(
                obj as TextInputEditText,
                obj2 as TextInputEditText
            )

            4 -> MainActivity.onSingleDialogConfirm(
                obj as TextInputEditText,
                owner as MainActivity,
                obj2 as String,
                v
            )

            5 -> SelfMainActivity.confirmSingleDateAction(
                obj as TextInputEditText,
                owner as SelfMainActivity,
                obj2 as String,
                v
            )

            // Here obj itself is the SplashActivity, so the Context arrives separately as owner.
            6 -> SplashActivity.retryConnectionCheck(
                owner as Context,
                obj as SplashActivity,
                obj2 as String,
                v
            )

            else -> (obj2 as TodayLeadActivity).showDatePicker(
                owner as Ref.ObjectRef<DatePickerFragment>,
                obj as TextInputEditText,
                v
            )
        }
    }
}
