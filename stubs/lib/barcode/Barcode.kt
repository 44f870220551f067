// Stand-ins for journeyapps' capture pieces: CaptureManager's view, beeper and handler, the decode callback and result, and DecoderThread's state.
package barcode

import android.os.Handler
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class ScanResult(val rawResult: com.google.zxing.Result)

/** A journeyapps BarcodeCallback whose results arrive as onScanResult. */
interface ScanCallback : BarcodeCallback {
    fun onScanResult(result: ScanResult)
    fun onPossibleResultPoints(resultPoints: List<*>)

    override fun barcodeResult(result: BarcodeResult) = onScanResult(ScanResult(result.result))
    override fun possibleResultPoints(resultPoints: List<com.google.zxing.ResultPoint>) = onPossibleResultPoints(resultPoints)
}

/** BeepManager's switch and sound under the names the dispatcher uses. */
class BeepPlayer(private val manager: BeepManager) {
    var enabled: Boolean
        get() = manager.isBeepEnabled
        set(value) { manager.isBeepEnabled = value }

    fun playBeep() {
        manager.playBeepSound()
    }
}

class CaptureController(val scanView: DecoratedBarcodeView, val beepPlayer: BeepPlayer, val handler: Handler)

class DecodeWorker(val handler: Handler) {
    val lock = Any()
    @Volatile
    var running = false
}
