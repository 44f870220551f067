/*
 * Browses the filesystem one directory per AlertDialog. Choosing a folder or ".." dismisses the
 * current dialog, stores the new folder in config.currentDirectory and opens a new dialog for it.
 * A later show() therefore resumes where browsing stopped. Choosing a file builds a FileData and
 * passes it to the listener, while Cancel closes the dialog without calling the listener. The
 * title and listener are read when each dialog is built, so set them before show() for the first
 * dialog to use them.
 */
package app.callback

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AlertDialog
import app.chooser.FileChooserConfig
import com.drasalia.teamdifs.utils.imagepicker.models.FileData
import java.io.File
import java.util.Locale

/**
 * An in-app file browser: lists the folders and the files with the configured extensions of one
 * directory; a folder opens it, ".." goes up (not above the root), a file is handed to the
 * selection listener.
 */
class FileChooserDialog(private val context: Context?, private val config: FileChooserConfig) {
    private var title: CharSequence? = null
    private var listener: ((FileData?) -> Unit)? = null

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setSelectionListener(listener: (FileData?) -> Unit) {
        this.listener = listener
    }

    fun show() {
        // Opens at the last directory browsed, then the start directory, then the root. When all
        // three are null, nothing is shown.
        val dir = config.currentDirectory ?: config.startDirectory ?: config.rootDirectory ?: return
        show(dir)
    }

    private fun show(dir: File) {
        // A null context shows nothing.
        val ctx = context ?: return
        // Matching ignores case, so a configured "PDF" lists report.pdf. A null array lists every
        // file, and an empty array lists folders only.
        val extensions = config.extensions?.map { it.lowercase(Locale.ROOT) }
        // listFiles returns null for an unreadable path or a non-directory, and that becomes an
        // empty listing. Hidden files and folders are always left out.
        val entries = (dir.listFiles() ?: emptyArray()).filter {
            !it.isHidden && (it.isDirectory || extensions == null || it.extension.lowercase(Locale.ROOT) in extensions)
        }.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase(Locale.ROOT) }))
        val root = config.rootDirectory
        // ".." is offered unless dir has no parent or its absolute path equals the root's absolute
        // path.
        val canGoUp = dir.parentFile != null && (root == null || dir.absolutePath != root.absolutePath)
        val names = (if (canGoUp) listOf("..") else emptyList()) + entries.map { if (it.isDirectory) it.name + "/" else it.name }
        AlertDialog.Builder(ctx)
            .setTitle(title)
            .setItems(names.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                // When ".." is present it is row 0, so row 1 maps to entries[0] and row 0 gives an
                // index of -1, meaning go up.
                val index = if (canGoUp) which - 1 else which
                if (index < 0) {
                    config.currentDirectory = dir.parentFile
                    // parentFile is non-null here because canGoUp, which put ".." in the list,
                    // required it.
                    show(dir.parentFile!!)
                } else if (entries[index].isDirectory) {
                    config.currentDirectory = entries[index]
                    show(entries[index])
                } else {
                    // The MIME type passed below is null when the extension is unknown to
                    // MimeTypeMap.
                    val file = entries[index]
                    listener?.invoke(
                        FileData(
                            Uri.fromFile(file), file.absolutePath, file, file.name,
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase(Locale.ROOT)),
                            (file.length() / 1024).toDouble()
                        )
                    )
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
