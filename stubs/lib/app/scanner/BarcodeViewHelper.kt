// Stand-in for journeyapps' resume step: restarts a BarcodeView's camera preview and decoding.
package app.scanner

import com.journeyapps.barcodescanner.BarcodeView

object BarcodeViewHelper {
    fun resume(view: BarcodeView) = view.resume()
}
