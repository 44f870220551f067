/*
 * Shows a bottom sheet of pick options and reports a cropped file back to the listener. onCreate
 * copies the arguments into the fields, and onViewCreated reads those fields to show or hide the
 * folder, camera and record rows, so arguments must be in place before the view is built. When a
 * UCrop result arrives in onActivityResult, getFileData copies the output into a cache file and
 * gathers its name, mime type and size. Every branch there dismisses the sheet first and then
 * calls the listener, passing fileType.
 */
package app.imagepicker

import actions.DeferredAction
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.listeners.ImagePickerHandler
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.utils.imagepicker.models.FileData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yalantis.ucrop.UCrop
import pickermodels.ErrorResult
import pickermodels.MimeCategory
import pickermodels.SelectionMode
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class FilePickerDialog : BottomSheetDialogFragment() {

    /**
     * Both launchers are registered in field initializers, so registration happens before the
     * fragment is created, as AndroidX requires. They share one callback class and differ only by
     * the int argument.
     */
    val pickLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ImagePickResultCallback(this, 0)
    )

    val cropLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ImagePickResultCallback(this, 1)
    )

    /**
     * container and titleView stay null until onViewCreated assigns them.
     */
    var container: LinearLayout? = null
    var titleView: AppCompatTextView? = null
    /**
     * Created on the first postToMainThread call and reused afterwards.
     */
    var mainLooper: Handler? = null
    /**
     * onActivityResult reads this field; while it is null, results are dropped, but the sheet is
     * still dismissed.
     */
    var listener: ImagePickerHandler? = null
    var behavior: BottomSheetBehavior<*>? = null

    /**
     * Crop sizes stay 0 unless the cropHeight or cropWidth arguments are given.
     */
    var cropHeight: Float = 0f
    var cropWidth: Float = 0f

    var selectionType: String = ""
    /**
     * fileType is passed unchanged to each listener callback.
     */
    var fileType: String = ""

    var cameraButton: Boolean = true
    var recordButton: Boolean = true
    var folderButton: Boolean = true
    var cropNeeded: Boolean = false
    var compressNeeded: Boolean = false

    var titleRes: Int = R.string.file_picker_dialog_title
    /**
     * The default is a dimension resource id, not a pixel value; a peekHeight argument replaces it
     * with whatever int it carries.
     */
    var peekHeight: Int = R.dimen.file_picker_dialog_peek_height

    /**
     * The lazy initializer runs once, on the first read of value, and the result is cached from
     * then on.
     */
    val lazyModel = lazy(DeferredAction(this, 1))

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every field keeps its initializer default.
        val bundle = arguments ?: return
        cameraButton = bundle.getBoolean("showCameraButton", cameraButton)
        folderButton = bundle.getBoolean("showGalleryButton", folderButton)
        recordButton = bundle.getBoolean("showAudioButton", recordButton)
        titleRes = bundle.getInt("titleResSingle", titleRes)
        peekHeight = bundle.getInt("peekHeight", peekHeight)
        cropHeight = bundle.getFloat("cropHeight", cropHeight)
        cropWidth = bundle.getFloat("cropWidth", cropWidth)
        cropNeeded = bundle.getBoolean("cropNeed", cropNeeded)
        compressNeeded = bundle.getBoolean("compressNeed", compressNeeded)
        selectionType = bundle.getString("selectionType", selectionType)
        fileType = bundle.getString("fileType", fileType)
        // valueOf throws IllegalArgumentException for a name that is not an enum constant, so a
        // bad selectionMode or mimeType argument fails onCreate.
        val selectionModeStr = bundle.getString("selectionMode", SelectionMode.SINGLE.name)
        SelectionMode.valueOf(selectionModeStr)
        val mimeStr = bundle.getString("mimeType", MimeCategory.ALL_FILES.name)
        MimeCategory.valueOf(mimeStr)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        val view = inflater.inflate(R.layout.options_verify_file, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.container = view.findViewById(R.id.llSelectFiles)
        this.titleView = view.findViewById(R.id.fileTitle)

        val tvTitle = view.findViewById<TextView>(R.id.title)
        // titleRes holds a string resource id, so the setText(int) overload resolves it.
        tvTitle.setText(titleRes)
        tvTitle.setOnClickListener(ActionClickListener(this, 0))

        view.findViewById<ImageButton>(R.id.imageButton).setOnClickListener(ActionClickListener(this, 1))

        val lyFolder = view.findViewById<LinearLayoutCompat>(R.id.lyFolder)
        // A hidden row also gets no click listener. The camera and record rows below follow the
        // same rule.
        if (folderButton) {
            lyFolder.visibility = View.VISIBLE
            lyFolder.setOnClickListener(ActionClickListener(this, 2))
        } else {
            lyFolder.visibility = View.GONE
        }

        val lyRequestUpload = view.findViewById<LinearLayoutCompat>(R.id.lyRequestUpload)
        if (cameraButton) {
            lyRequestUpload.visibility = View.VISIBLE
            lyRequestUpload.setOnClickListener(ActionClickListener(this, 3))
        } else {
            lyRequestUpload.visibility = View.GONE
        }

        val lyRequestRecord = view.findViewById<LinearLayoutCompat>(R.id.lyRequestRecord)
        if (recordButton) {
            lyRequestRecord.visibility = View.VISIBLE
            lyRequestRecord.setOnClickListener(ActionClickListener(this, 4))
        } else {
            lyRequestRecord.visibility = View.GONE
        }
    }

    fun postToMainThread(runnable: Runnable) {
        // The handler is built from the activity's main looper. If the fragment is not attached,
        // no handler exists, the runnable is not posted, and the next call tries again.
        if (mainLooper == null) {
            val parent = getActivity()
            mainLooper = if (parent != null) Handler(parent.mainLooper) else null
        }
        val handler = mainLooper
        handler?.post(runnable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = listener

        if (resultCode == Activity.RESULT_OK) {
            // An OK result with no data or with a request code other than UCrop.REQUEST_CROP is
            // only logged; the listener is not told.
            if (data == null || requestCode != UCrop.REQUEST_CROP) {
                dismissAllowingStateLoss()
                Log.e("FilePickerTag", "Incorrect request code", RuntimeException())
                return
            }
            // The !! throws a NullPointerException when the crop result carries no output uri.
            val output = UCrop.getOutput(data)!!
            val context = requireContext()
            val fileData = getFileData(context, output)
            if (fileData == null) {
                dismissAllowingStateLoss()
                activity?.showCropError(ErrorResult(), fileType)
            } else {
                dismissAllowingStateLoss()
                activity?.handlePickedFiles(fileType, arrayListOf(fileData))
            }
        } else {
            // Any result code other than RESULT_OK, including a cancel, is reported as a pick
            // error.
            dismissAllowingStateLoss()
            activity?.showPickError(fileType)
        }
    }

    /**
     * getFileData uses no fragment state, so it can be called without an instance.
     */
    companion object {
        // Copies the content behind the uri into a cache file and collects its name, mime type and size
        @JvmStatic
        fun getFileData(context: Context, uri: Uri): FileData? {
            val file: File
            var filePath: String?
            try {
                val fileName = com.bumptech.glide.FileHelpers.getFileName(context, uri)
                // The name is cut at its first dot, so "photo.final.jpg" gives "photo".
                // createTempFile rejects prefixes shorter than 3 characters, so a shorter one is
                // padded with "_".
                val baseName = if (fileName.indexOf('.') != -1) fileName.substring(0, fileName.indexOf('.')) else fileName.substring(0)
                // For content uris the extension comes from the resolver's mime type, for example
                // image/png gives "png"; for other uris it is read from the url text. A null
                // extension becomes ".null" in the template below.
                var ext: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver?.getType(uri))
                } else {
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                }
                val suffix = ".$ext"
                // createTempFile puts random digits between prefix and suffix, so "ab" with ".png"
                // yields a name like "ab_" + digits + ".png" in cacheDir.
                file = File.createTempFile(baseName.padEnd(3, '_'), suffix, context.cacheDir)
                val inputStream = context.contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    // Both streams are closed by use, also when a read or write throws.
                    inputStream.use {
                        FileOutputStream(file).use { fos ->
                            val buf = ByteArray(4096)
                            var bytesRead = 0
                            // The loop copies in 4096-byte chunks until read returns -1, writing
                            // only the bytes actually read.
                            while (bytesRead != -1) {
                                bytesRead = inputStream.read(buf)
                                if (bytesRead != -1) fos.write(buf, 0, bytesRead)
                            }
                            fos.flush()
                        }
                    }
                    file.deleteOnExit()
                    filePath = file.path
                } else {
                    // If the resolver returns no stream, filePath is null, so the function returns
                    // null.
                    filePath = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while naming, creating or copying is printed, and the function
                // then returns null.
                filePath = null
            }

            val savedFile = if (filePath != null) File(filePath) else null
            // The name is looked up again here, independent of whether the copy succeeded.
            val fileName = com.bumptech.glide.FileHelpers.getFileName(context, uri)

            // For non-content uris the extension is lowercased before lookup, so "IMG.JPG" still
            // maps to image/jpeg.
            val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                context.contentResolver.getType(uri)
            } else {
                val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
            }

            // Size stays -1.0 when the query returns no cursor, no row, or a null size; a size of
            // "2048" becomes 2048.0.
            var size = -1.0
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null, null)
            cursor.use {
                if (it?.moveToFirst() == true) {
                    val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                    val rawSize = if (it.isNull(sizeIndex)) "-1" else it.getString(sizeIndex)
                    size = rawSize.toDouble()
                }
            }

            // A null or blank path, or a missing or blank mime type, gives null. The name and size
            // never decide the result.
            return if (filePath != null && !filePath.isBlank() && savedFile != null && mimeType != null && !mimeType.isBlank()) {
                FileData(uri, filePath, savedFile, fileName, mimeType, size)
            } else null
        }
    }
}
