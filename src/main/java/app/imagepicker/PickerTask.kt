package app.imagepicker

import android.Manifest
import android.app.Activity
import android.view.View
import com.drasalia.teamdifs.R
import com.karumi.dexter.Dexter

/**
 * Built with the activity first, it asks for the camera permission and then starts the capture
 * through StoragePermissionListener. Built with the fragment first, it shows on the sheet that the
 * picked files are being compressed.
 */
class PickerTask private constructor(
    private val activity: Activity,
    private val fragment: FilePickerDialog,
    private val capture: Boolean
) : Runnable {

    constructor(activity: Activity, fragment: FilePickerDialog) : this(activity, fragment, true)

    constructor(fragment: FilePickerDialog, activity: Activity) : this(activity, fragment, false)

    override fun run() {
        if (capture) {
            Dexter.withContext(activity)
                .withPermissions(Manifest.permission.CAMERA)
                .withListener(StoragePermissionListener(fragment, fragment.requireActivity()))
                .check()
        } else {
            fragment.titleView?.setText(R.string.compressing)
            fragment.titleView?.visibility = View.VISIBLE
        }
    }
}
