/*
 * Turns an activity result into FileData for FilePickerDialog's listener. Mode 0 reads a UCrop
 * output Uri and reports either one cropped file, a crop error or a pick error. Any other mode
 * collects the picked Uris as files on disk. It then posts a FetchTask to crop the first file,
 * compresses large files off the main thread, or hands the list straight on. Every listener call
 * comes right after dismissAllowingStateLoss and carries the fragment's fileType.
 */
package app.imagepicker

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.listeners.FetchTask
import app.location.AppUtils
import pickermodels.ErrorResult
import com.drasalia.teamdifs.utils.imagepicker.models.FileData
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import id.zelory.compressor.Compressor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImagePickResultCallback(
    private val fragment: FilePickerDialog,
    private val mode: Int
) :
    ActivityResultCallback<ActivityResult?> {
   override fun onActivityResult(result: ActivityResult?) {
        // mode is fixed per instance. 0 treats each result as a crop result, and any other value
        // treats it as a pick result.
        when (mode) {
            0-> {
                val activityResult = result as ActivityResult
                // A cancelled result, or one without data, is reported as a pick error rather than
                // a crop error.
                if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
                    // UCrop.getOutput reads the output Uri stored in the result intent. A missing
                    // Uri gives a null croppedFile and leads to showCropError.
                    val uri: Uri? = UCrop.getOutput(activityResult.data!!)
                    val croppedFile: FileData? = if (uri != null) {
                        FilePickerDialog.getFileData(
                            fragment.requireContext(),
                            uri
                        )
                    } else null

                    if (croppedFile != null) {
                        // The state-loss variant avoids the exception a plain dismiss throws after
                        // the host has saved its state.
                        fragment.dismissAllowingStateLoss()
                        // The single cropped file is passed on as a one-element list.
                        fragment.listener?.handlePickedFiles(
                            fragment.fileType,
                            arrayListOf(croppedFile)
                        )
                    } else {
                        fragment.dismissAllowingStateLoss()
                        fragment.listener?.showCropError(
                            ErrorResult(),
                            fragment.fileType
                        )
                    }
                } else {
                    fragment.dismissAllowingStateLoss()
                    fragment.listener?.showPickError(
                        fragment.fileType
                    )
                }
            }
            else -> {
                // A null result falls through to the empty-list delivery at the end.
                if (result != null && result.resultCode == Activity.RESULT_OK) {
                    // selectedFiles is filled only by the branch for several Uris. pickedFiles
                    // gathers FileData from either branch and decides what happens after this.
                    val selectedFiles = ArrayList<Uri?>()
                    val pickedFiles = ArrayList<FileData>()

                    // A single data Uri takes this path. Both paths set FileData.uri, which the crop
                    // step reads from pickedFiles[0] with !!.
                    if (result.data?.data != null) {
                        var file: File? = null

                        // The Uri's path is used directly as a file path. A Uri without a path
                        // adds nothing, and the result then ends in the empty-list delivery.
                        result.data?.data?.path?.apply {
                            file = File(this)
                        }

                        // Unlike the branch for several Uris, this entry is added without checking
                        // that the file exists.
                        file?.also { picked ->
                            val uri = result.data?.data

                            pickedFiles.add(
                                FileData().apply {
                                    this.file = picked
                                    this.uri = uri
                                    fileName = picked.name
                                    filePath = picked.absolutePath
                                    // Size is in whole KB because the integer division comes
                                    // first. 1,500 bytes gives 1.0, and 1,023 bytes gives 0.0.
                                    fileSize = (picked.length() / 1024).toDouble()
                                }
                            )
                        }
                    } else {
                        selectedFiles.apply {
                            result.data?.also { data ->
                                val files = LinkedHashSet<Uri?>()

                                data.data?.run {
                                    files.add(this)
                                }
                                // Each clip item's Uri is added in clip order and null Uris are
                                // skipped. The LinkedHashSet keeps one copy of a repeated Uri, so
                                // pickedFiles[0] is the first item picked.
                                data.clipData?.also { clipData ->
                                    for (index in 0 until clipData.itemCount) {
                                        clipData.getItemAt(index).uri?.run {
                                            files.add(this)
                                        }
                                    }
                                }
                                addAll(
                                    files
                                )
                            }
                        }
                        // With no clipData the list stays empty, pickedFiles stays empty, and the
                        // empty-list delivery below runs.
                        if (AppUtils.isListNotEmpty(selectedFiles)) {
                            for (uri in selectedFiles) {
                                var file: File? = null

                                uri?.path?.apply {
                                    file = File(this)
                                }

                                // Files that don't exist on disk are skipped.
                                val pickedUri = uri
                                file?.apply {
                                    if (exists()) {
                                        pickedFiles.add(
                                            FileData().apply {
                                                this.file = file
                                                this.uri = pickedUri
                                                fileName = name
                                                filePath = absolutePath
                                                fileSize = (length() / 1024).toDouble()
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // If the fragment has no activity here, nothing is delivered and the dialog is
                    // not dismissed.
                    val context = fragment.activity

                    context?.also {
                        if (AppUtils.isListNotEmpty(pickedFiles)) {
                            // Crop takes priority. With cropNeeded set, only the first picked file
                            // is cropped and compressNeeded is never read.
                            if (fragment.cropNeeded) {
                                var photoFile: File? = null
                                try {
                                    // The crop output goes to a new file in the app's external
                                    // Pictures directory. Its name starts with IMG_ and a
                                    // yyyyMMdd_HHmmss timestamp, and createTempFile adds its own
                                    // characters before .jpg. Locale.ENGLISH keeps the timestamp
                                    // digits ASCII.
                                    photoFile = File.createTempFile(
                                        "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                                            Date()
                                        ),
                                        /* prefix */
                                        ".jpg", /* suffix */

                                        it.getExternalFilesDir(
                                            Environment.DIRECTORY_PICTURES
                                        ) /* directory */
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                val options = UCrop.Options()

                                // The result is JPEG, scaled down to at most 640 by 480 pixels.
                                // The aspect ratio list holds a single 1:1 entry, selected by
                                // default at index 0.
                                options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
                                options.withMaxResultSize(640, 480)
                                options.setAspectRatioOptions(
                                    0,
                                    AspectRatio("1:1", 1f, 1f)
                                )

                                // Only the request is built here, from the first picked Uri to the
                                // temp file. It is started later, through the posted FetchTask.
                                val uCrop = UCrop.of(
                                    pickedFiles[0].uri!!,
                                    Uri.fromFile(photoFile)
                                )
                                    .withOptions(options)
                                // This is applied only when both values are positive. cropWidth
                                // is passed as the x ratio and cropHeight as the y ratio.
                                if (fragment.cropHeight > 0 && fragment.cropWidth > 0) {
                                    uCrop.withAspectRatio(
                                        fragment.cropWidth,
                                        fragment.cropHeight
                                    )
                                }

                                fragment
                                    .activity
                                    ?.run {
                                        // The permission is chosen by API level: READ_MEDIA_IMAGES
                                        // from TIRAMISU on, and READ_EXTERNAL_STORAGE below it.
                                        // The trailing 2 is passed to FetchTask as it stands.
                                        fragment
                                            .postToMainThread(
                                                FetchTask(
                                                    this,
                                                    if (Build.VERSION.SDK_INT >= Build
                                                            .VERSION_CODES.TIRAMISU
                                                    ) {
                                                        Manifest.permission.READ_MEDIA_IMAGES
                                                    } else {
                                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                                    },
                                                    fragment,
                                                    uCrop,
                                                    2
                                                )
                                            )
                                    }
                            } else if (fragment.compressNeeded) {
                                // fileType is read once here and used for the delivery after
                                // compression.
                                val imageType = fragment.fileType

                                // Compression runs on the IO dispatcher in a new scope that is not
                                // tied to the fragment's lifecycle.
                                CoroutineScope(Dispatchers.IO).launch {
                                    fragment.activity?.apply {
                                        // PickerTask is queued on the UI thread before compression
                                        // starts, and the loop does not wait for it.
                                        runOnUiThread(
                                            PickerTask(fragment, this)
                                        )

                                        val list = ArrayList<FileData>()
                                        for (pickedFile: FileData in pickedFiles) {
                                            // sizes are kept in KB
                                            if (pickedFile.fileSize!! > 500) {
                                                // For example, a photo of 600 KB is above 500, so
                                                // it is compressed. Files of 500 KB or less are
                                                // passed on unchanged. fileSize and file are
                                                // always set by the picking branches above.
                                                val compressed: File =
                                                    Compressor.compress(
                                                        this@apply,
                                                        pickedFile.file!!
                                                    )
                                                list.add(
                                                    FileData().apply {
                                                        // The compressed entry gets no uri, unlike the
                                                        // entries built while picking.
                                                        file = compressed
                                                        fileName = compressed.name
                                                        filePath = compressed.absolutePath
                                                        fileSize =
                                                            (compressed.length() / 1024).toDouble()
                                                    }
                                                )
                                            } else {
                                                // A file of 500 KB or less keeps its original
                                                // FileData, uri included.
                                                list.add(pickedFile)
                                            }
                                        }

                                        // Dismissal and delivery go back to the main thread once
                                        // every file has been handled, in the order picked.
                                        withContext(Dispatchers.Main) {
                                            fragment.dismissAllowingStateLoss()
                                            fragment.listener?.handlePickedFiles(
                                                imageType,
                                                list
                                            )
                                        }
                                    }
                                }
                            } else {
                                // With neither crop nor compression, the picked files are
                                // delivered as collected.
                                fragment.dismissAllowingStateLoss()
                                fragment.listener?.handlePickedFiles(
                                    fragment.fileType,
                                    pickedFiles
                                )
                            }
                        } else {
                            // No picked entry is an existing file: reported as an empty list, as
                            // a failed result is below.
                            fragment.dismissAllowingStateLoss()
                            fragment.listener?.handlePickedFiles(
                                fragment.fileType,
                                ArrayList()
                            )
                        }
                    }
                } else {
                    // Cancelled and null results both end here with an empty list. They do not
                    // call showPickError, as mode 0 does.
                    fragment.dismissAllowingStateLoss()
                    fragment.listener?.handlePickedFiles(
                        fragment.fileType,
                        ArrayList()
                    )
                }
            }
        }

    }
}
