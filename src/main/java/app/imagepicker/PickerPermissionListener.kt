/*
 * Once a Dexter permission check passes, starts the picker that matches the fragment's fileType.
 * That is a PDF-only document picker, an in-app audio file chooser, or the image media picker. The
 * document and image pickers are launched through the fragment's cropLauncher. The audio chooser
 * instead delivers its selection to the fragment's listener itself. A permanent denial shows the
 * storage alert on the activity.
 */
package app.imagepicker

import androidx.fragment.app.FragmentActivity
import app.callback.FileChooserDialog
import app.chooser.FileChooserConfig
import app.location.AppUtils
import pickermodels.MimeCategory
import com.drasalia.teamdifs.R
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.drasalia.teamdifs.utils.imagepicker.models.FileData
import com.velsalor.filepickerlibrary.models.DocumentFilePickerConfig
import com.velsalor.filepickerlibrary.models.PickMediaConfig
import com.velsalor.filepickerlibrary.models.PickMediaType
import com.velsalor.filepickerlibrary.ui.FilePicker
import java.io.File

class PickerPermissionListener(
    private val fragment: FilePickerDialog,
    private val activity: FragmentActivity,
    private val mode: String
) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        val launcher = fragment.cropLauncher
        if (report.areAllPermissionsGranted()) {

            // fileType is compared to fixed strings. Any value other than PICK_DOCUMENT or
            // PICK_AUDIO falls through to the image picker.
            if (fragment.fileType == "PICK_DOCUMENT") {
                // Several documents may be picked only when mode is exactly MULTIPLE, and only the
                // application/pdf MIME type is listed.
                launcher.launch(
                    FilePicker.Builder(activity)
                        .addPickDocumentFile(
                            DocumentFilePickerConfig(
                                R.drawable.ic_outline_image_24,
                                "File Media",
                                mode == "MULTIPLE",
                                0,
                                listOf(
                                    "application/pdf"
                                )
                            )
                        )
                        .build()
                )

            } else {
                if (fragment.fileType == "PICK_AUDIO") {
                     val config= FileChooserConfig()
                    // The root, current and start directories all point at /sdcard, and the
                    // chooser's extensions come from MimeCategory.ALL_AUDIO.
                    config.rootDirectory = File("/sdcard")
                    config.currentDirectory = File("/sdcard")
                    config.startDirectory = File("/sdcard")
                    config.extensions = MimeCategory.ALL_AUDIO.extensions.toTypedArray()
                    val resourcesList: ArrayList<FileData> = ArrayList()
                    val fileChooser = FileChooserDialog(fragment.context, config)
                    fileChooser.setTitle("Select a File")
                    // The list is created once per chooser. If the selection listener fires again,
                    // the list it passes on holds every file chosen so far. Each call also
                    // dismisses the dialog first.
                    fileChooser.setSelectionListener { resources: FileData? ->resourcesList.add(resources!!)
                        fragment.dismissAllowingStateLoss()
                        fragment.listener?.handlePickedFiles(
                            fragment.fileType,
                            resourcesList
                        ) }
                    fileChooser.show()
                } else {
                    // Multiple selection is allowed only when mode equals MULTIPLE exactly. Any
                    // other string gives single selection.
                    launcher.launch(
                        FilePicker.Builder(activity).pickMediaBuild(
                            PickMediaConfig(
                                mediaType = PickMediaType.ImageOnly,
                                allowMultiple = mode == "MULTIPLE"
                            )
                        )
                    )
                }
            }
        }
        // This is checked separately from the granted case. A denial that is not permanent starts
        // no picker and shows no alert.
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
        // No rationale is shown, and Dexter goes on with the system request.
        token.continuePermissionRequest()
    }
}
