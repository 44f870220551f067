/*
 * Runs when the dialog first shows. It finds the design_bottom_sheet view, stores its
 * BottomSheetBehavior on the fragment, applies the peek height dimension and registers the
 * callback held in lazyModel.
 */
package app.imagepicker

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.drasalia.teamdifs.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetShowListener(
    private val dialog: Dialog,
    private val fragment: FilePickerDialog
) : DialogInterface.OnShowListener {
   override fun onShow(dialogInterface: DialogInterface) {
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        // Until this line runs, fragment.behavior is null, and the expand action has no effect.
        fragment.behavior = BottomSheetBehavior.from(bottomSheet)
        fragment.behavior?.peekHeight =
            fragment.resources.getDimensionPixelSize(fragment.peekHeight)
        fragment.behavior?.addBottomSheetCallback(fragment.lazyModel.value)
    }
}
