package app.chooser

import java.io.File

/** Where FileChooserDialog may browse (never above rootDirectory), where it opens, and the extensions it lists (null = all). */
class FileChooserConfig {
    var rootDirectory: File? = null
    var currentDirectory: File? = null
    var startDirectory: File? = null
    var extensions: Array<String>? = null
}
