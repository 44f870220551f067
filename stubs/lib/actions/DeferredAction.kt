// Stand-ins for a shared Kotlin lambda class, one per caller (the kind number is kept as an argument): a file-picker sheet's state callback, and a decoder's bitmap decode.
package actions

import android.graphics.BitmapFactory
import app.imagepicker.BottomSheetStateCallback
import app.imagepicker.FilePickerDialog
import session.DecodeResult
import session.BitmapFactoryDecoder

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DeferredAction(target: FilePickerDialog, kind: Int): () -> BottomSheetStateCallback =
    { BottomSheetStateCallback(target) }

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DeferredAction(target: BitmapFactoryDecoder, kind: Int): () -> DecodeResult = {
    val source = target.source.source()
    val bitmap = BitmapFactory.decodeStream(source.inputStream())
        ?: throw IllegalStateException("BitmapFactory returned a null bitmap.")
    DecodeResult(bitmap, false)
}
