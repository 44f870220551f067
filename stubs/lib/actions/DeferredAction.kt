// Stand-in for an R8-merged Kotlin lambda: kind 1 makes a file-picker sheet's state callback, kind 2 decodes a receiver's source.
package actions

import android.graphics.BitmapFactory
import app.imagepicker.BottomSheetStateCallback
import app.imagepicker.FilePickerDialog
import session.AppProvider
import session.ChannelReceiver

class DeferredAction(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> BottomSheetStateCallback(target as FilePickerDialog)
        else -> {
            val source = (target as ChannelReceiver).source.getSession()
            val bitmap = BitmapFactory.decodeStream(source.inputStream())
                ?: throw IllegalStateException("BitmapFactory returned a null bitmap.")
            AppProvider(bitmap, false)
        }
    }
}
