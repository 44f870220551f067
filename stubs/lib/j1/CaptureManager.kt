// Stand-in for journeyapps' CaptureManager, whose fields are not public: the scanning activity, whether to save the barcode image, and closing.
package j1

import android.app.Activity

class CaptureManager(@JvmField val activity: Activity, @JvmField val returnBarcodeImagePath: Boolean) {
    fun closeAndFinish() {
        activity.finish()
    }
}
