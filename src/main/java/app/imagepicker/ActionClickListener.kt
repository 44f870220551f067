/*
 * Turns a click on a view of the picker sheet into an action on its FilePickerDialog. The action
 * is chosen once, when the listener is built, and runs against the fragment's current state on
 * each click. Tasks get the fragment's host activity and are queued through postToMainThread.
 */
package app.imagepicker

import android.view.View
import app.listeners.TaskRunnable
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * clickAction selects the action. 0 expands the sheet, 1 dismisses, and 3 posts PickerTask. 2 and
 * any other value post the same TaskRunnable.
 */
class ActionClickListener(private val fragment: FilePickerDialog, private val clickAction: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (clickAction) {
            0 -> {
                // The state is written only when it differs. If BottomSheetShowListener has not
                // yet set behavior, a click does nothing.
                if (fragment.behavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            1 -> {
                fragment.dismiss()
            }
            2 -> {
                val selectionType = fragment.selectionType
                // Nothing is posted while the fragment has no activity. Inside apply, this is that
                // activity, passed as the task's last argument.
                fragment.activity?.apply {
                    fragment.postToMainThread(TaskRunnable(3, selectionType, fragment, this))
                }
            }
            3 -> {
                fragment.activity?.apply {
                    fragment.postToMainThread(PickerTask(this, fragment))
                }
            }
            else -> {
                val selectionType = fragment.selectionType
                fragment.activity?.apply {
                    fragment.postToMainThread(TaskRunnable(3, selectionType, fragment, this))
                }
            }
        }
    }
}
