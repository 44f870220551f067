/*
 * Once a Dexter permission check passes, launches the file picker library's image-capture intent
 * through the fragment's cropLauncher. A permanently denied permission instead shows the storage
 * alert on the activity.
 */
package app.imagepicker

import androidx.fragment.app.FragmentActivity
import app.location.AppUtils
import com.drasalia.teamdifs.R
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.velsalor.filepickerlibrary.ui.FilePicker

class StoragePermissionListener(
    private val fragment: FilePickerDialog,
    private val activity: FragmentActivity
) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {

        if (report.areAllPermissionsGranted()) {
            // The capture is launched only when every requested permission is granted. Any result
            // comes back through the callback that cropLauncher was registered with.
            fragment.cropLauncher.launch(
                FilePicker.Builder(activity)
                    .imageCaptureBuild()
            )
        }
        // This is checked separately from the granted case. A denial that is not permanent neither
        // launches the capture nor shows the alert.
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
        // No rationale is shown, and Dexter continues straight to the system permission request.
        token.continuePermissionRequest()
    }
}
