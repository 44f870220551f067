/*
 * Launches the given UCrop request once a Dexter multi-permission check passes. The crop intent
 * goes through the fragment's pickLauncher, and a permanent denial shows the storage alert on the
 * activity.
 */
package app.imagepicker

import androidx.fragment.app.FragmentActivity
import app.location.AppUtils
import com.drasalia.teamdifs.R
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.yalantis.ucrop.UCrop

class CropPermissionListener(
    private val fragment: FilePickerDialog,
    private val activity: FragmentActivity,
    private val cropper: UCrop
) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            // No intent is launched if the fragment has no context at this point.
            fragment.context?.also {
                fragment.pickLauncher.launch(
                    cropper.getIntent(it)
                )
            }
        }
        // This is checked separately from the granted case. If a permission is denied but not
        // permanently, neither branch runs and nothing is shown.
        if (report.isAnyPermissionPermanentlyDenied) {
            AppUtils.showAlertDialog(
                activity,
                fragment.resources.getString(R.string.need_permission),
                fragment.resources.getString(R.string.storage_permission_denied)
            )
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: List<PermissionRequest>,
        token: PermissionToken
    ) {
        // No rationale is shown, and Dexter goes straight on with the system request.
        token.continuePermissionRequest()
    }
}
