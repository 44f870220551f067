// Stand-ins for a shared Kotlin lambda class, one per caller (the kind number is kept as an argument): a file-picker sheet's state callback, and a receiver's bitmap decode.
package actions

import android.graphics.BitmapFactory
import app.imagepicker.BottomSheetStateCallback
import app.imagepicker.FilePickerDialog
import session.DecodeResult
import session.ChannelReceiver

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DeferredAction(target: FilePickerDialog, kind: Int): () -> BottomSheetStateCallback =
    { BottomSheetStateCallback(target) }

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DeferredAction(target: ChannelReceiver, kind: Int): () -> DecodeResult = {
    val source = target.source.getSession()
    val bitmap = BitmapFactory.decodeStream(source.inputStream())
        ?: throw IllegalStateException("BitmapFactory returned a null bitmap.")
    DecodeResult(bitmap, false)
}
