// Stand-in for journeyapps' BarcodeResult under its R8 name: a is the decoded result, b the camera frame it came from.
package j1

import K0.n_2
import com.google.zxing.BarcodeFormat

class b(@JvmField val a: Decoded, @JvmField val b: Frame) {
    /** a: text, b: raw bytes, d: format, e: metadata. */
    class Decoded(@JvmField val a: String, @JvmField val b: ByteArray?, @JvmField val d: BarcodeFormat, @JvmField val e: Map<n_2, Any>?)

    /** a: the image, b: its ImageFormat, c: the rotation in degrees. */
    class Frame(@JvmField val a: Image, @JvmField val b: Int, @JvmField val c: Int)

    /** a: the pixels, b: width, c: height. */
    class Image(@JvmField val a: ByteArray, @JvmField val b: Int, @JvmField val c: Int)
}
