package com.velsalor.filepickerlibrary.models

/** A document pick: its icon and title, one file or several (at most maxFiles, 0 = any), of these mime types. */
data class DocumentFilePickerConfig(
    val popUpIcon: Int,
    val popUpText: String,
    val allowMultiple: Boolean,
    val maxFiles: Int,
    val mMimeTypes: List<String>
)
