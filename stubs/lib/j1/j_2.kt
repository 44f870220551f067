// Stand-in for journeyapps' CaptureManager under its R8 name: a is the scanning activity, d whether to save the barcode image, a() closes.
package j1

import android.app.Activity

class j_2(@JvmField val a: Activity, @JvmField val d: Boolean) {
    fun a() {
        a.finish()
    }
}
