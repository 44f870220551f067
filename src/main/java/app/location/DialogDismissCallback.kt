package app.location

/**
 * Called by image.ImageLoadListener when an add-lead or add-remark request succeeds.
 */
interface DialogDismissCallback {
    fun onDismiss()
}
