package com.velsalor.filepickerlibrary.ui

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream

/**
 * Runs the system picker or camera for FilePicker's Intent, copies what comes back into the
 * cache directory and returns those copies as file uris (RESULT_CANCELED when nothing came back).
 */
class FilePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val mimeTypes = intent.getStringArrayExtra(EXTRA_MIME_TYPES) ?: arrayOf("*/*")
        val request = when (intent.getStringExtra(EXTRA_ACTION)) {
            CAPTURE_IMAGE -> Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            else -> Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(if (mimeTypes.size == 1) mimeTypes[0] else "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getBooleanExtra(EXTRA_MULTIPLE, false))
        }
        try {
            startActivityForResult(request, REQUEST_PICK)
        } catch (e: Exception) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val copies = ArrayList<Uri>()
        if (resultCode == RESULT_OK && data != null) {
            if (intent.getStringExtra(EXTRA_ACTION) == CAPTURE_IMAGE) {
                // Without an output uri the camera returns its picture as the "data" extra.
                @Suppress("DEPRECATION")
                (data.extras?.get("data") as? Bitmap)?.let { bitmap ->
                    val file = File.createTempFile("IMG_", ".jpg", cacheDir)
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    copies.add(Uri.fromFile(file))
                }
            } else {
                val picked = LinkedHashSet<Uri>()
                data.data?.let { picked.add(it) }
                data.clipData?.let { clip -> for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { picked.add(it) } }
                for (uri in picked) copy(uri)?.let { copies.add(it) }
            }
        }
        if (copies.isEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            val result = Intent()
            if (copies.size == 1) {
                result.data = copies[0]
            } else {
                val clip = ClipData.newRawUri("files", copies[0])
                for (i in 1 until copies.size) clip.addItem(ClipData.Item(copies[i]))
                result.clipData = clip
            }
            setResult(RESULT_OK, result)
        }
        finish()
    }

    /** The content behind uri as a file in the cache directory, named with its type's extension. */
    private fun copy(uri: Uri): Uri? = try {
        val type = contentResolver.getType(uri)
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString()).ifEmpty { "bin" }
        val file = File.createTempFile("PICK_", ".$ext", cacheDir)
        contentResolver.openInputStream(uri)!!.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        Uri.fromFile(file)
    } catch (e: Exception) {
        null
    }

    companion object {
        const val EXTRA_ACTION = "com.velsalor.filepickerlibrary.action"
        const val EXTRA_MIME_TYPES = "com.velsalor.filepickerlibrary.mimeTypes"
        const val EXTRA_MULTIPLE = "com.velsalor.filepickerlibrary.multiple"
        const val PICK_MEDIA = "media"
        const val PICK_DOCUMENT = "document"
        const val CAPTURE_IMAGE = "capture"
        private const val REQUEST_PICK = 7001
    }
}
