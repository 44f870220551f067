/*
 * Dexter listener for several permissions, shared by two screens. mode decides how target is cast.
 * The rationale callback always continues the request, so no explanation is shown first. Mode 0
 * launches the scanner on AtdListActivity once all permissions are granted. Other modes request
 * one high-accuracy location for a LocationDialogFragment. Both modes show a permission-denied
 * alert when any permission is permanently denied.
 */
package app.listeners

import app.location.AppUtils as AppUtils2
import app.location.LocationDialogFragment
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.AtdListActivity
import com.google.android.gms.location.Priority
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

// mode 0 serves the attendance list screen, any other mode the location dialog
class PermissionCallback(
    private val target: Any,
    private val mode: Int,
) : MultiplePermissionsListener {
    override fun onPermissionRationaleShouldBeShown(permission: MutableList<PermissionRequest>?, token: PermissionToken) {
        token.continuePermissionRequest()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        when (mode) {
            0 -> {
                // target must match mode, or the cast throws ClassCastException.
                val act = target as AtdListActivity
                // A partial denial that is not permanent shows nothing, and the user has to try
                // again.
                if (!report!!.areAllPermissionsGranted()) {
                    if (report.isAnyPermissionPermanentlyDenied) {
                        AppUtils2.showAlertDialog(act,act.resources.getString(R.string.permission_denied_title_text),
                            act.resources.getString(R.string.permission_denied_message_text))
                    }
                } else {
                    act.launchScanner()
                }
            }
            else -> {
                // The cast happens before the report is checked, so a wrong target type fails even
                // on denial.
                val dialogFragment = target as LocationDialogFragment
                if (report!!.areAllPermissionsGranted()) {
                    // The request is bound to cancelSource's token so cancelling it stops the
                    // lookup, and the result comes back through deliverLocation on the
                    // fragment's activity (no fix counts as 0, 0). Nothing happens if
                    // locationClient is null.
                    dialogFragment.locationClient?.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY,dialogFragment.cancelSource.token)
                        ?.addOnCompleteListener(dialogFragment.requireActivity()) { task ->
                            val fix = if (task.isSuccessful) task.result else null
                            LocationDialogFragment.deliverLocation(dialogFragment, fix?.latitude ?: 0.0, fix?.longitude ?: 0.0)
                        }
                }
                // Checked separately from the grant branch. A denial that is not permanent
                // triggers neither action.
                if (report.isAnyPermissionPermanentlyDenied) {
                    AppUtils2.showAlertDialog(dialogFragment.requireActivity(),
                        dialogFragment.resources.getString(R.string.permission_denied_title_text),
                        dialogFragment.resources.getString(R.string.permission_denied_message_text))
                }
            }
        }
    }
}
