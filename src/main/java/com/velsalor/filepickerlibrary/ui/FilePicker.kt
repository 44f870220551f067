package com.velsalor.filepickerlibrary.ui

import android.app.Activity
import android.content.Intent
import com.velsalor.filepickerlibrary.models.DocumentFilePickerConfig
import com.velsalor.filepickerlibrary.models.PickMediaConfig

/**
 * Builds the Intent of FilePickerActivity for one kind of pick. Its result carries each picked
 * file copied into the app's cache as a file uri: data for one, clipData for several.
 */
class FilePicker private constructor() {

    class Builder(private val activity: Activity) {
        private var document: DocumentFilePickerConfig? = null

        fun addPickDocumentFile(config: DocumentFilePickerConfig): Builder {
            document = config
            return this
        }

        fun build(): Intent {
            val config = document ?: DocumentFilePickerConfig(0, "", false, 0, listOf("*/*"))
            return intent(FilePickerActivity.PICK_DOCUMENT, config.mMimeTypes, config.allowMultiple)
        }

        fun pickMediaBuild(config: PickMediaConfig): Intent =
            intent(FilePickerActivity.PICK_MEDIA, config.mediaType.mimeTypes, config.allowMultiple)

        fun imageCaptureBuild(): Intent = intent(FilePickerActivity.CAPTURE_IMAGE, listOf("image/jpeg"), false)

        private fun intent(action: String, mimeTypes: List<String>, multiple: Boolean) =
            Intent(activity, FilePickerActivity::class.java)
                .putExtra(FilePickerActivity.EXTRA_ACTION, action)
                .putExtra(FilePickerActivity.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                .putExtra(FilePickerActivity.EXTRA_MULTIPLE, multiple)
    }
}
