/*
 * Fades the fragment's view while the sheet slides below its collapsed height, and dismisses the
 * dialog once the sheet is hidden.
 */
package app.imagepicker

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateCallback(private val fragment: FilePickerDialog) :
    BottomSheetBehavior.BottomSheetCallback() {
   /**
    * slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded). An offset of -0.4
    * gives alpha 0.6, and any offset of 0 or more keeps full opacity.
    */
   override fun onSlide(bottomSheet: View, slideOffset: Float) {
        (fragment.view ?: return).alpha =
            if (slideOffset < 0) 1.0f + slideOffset else 1.0f
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
