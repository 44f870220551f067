// Stand-in for journeyapps' BarcodeResult, whose camera frame is not public: the decoded result and the frame it came from.
package j1

import com.google.zxing.Result

class BarcodeResult(@JvmField val result: Result, @JvmField val sourceData: SourceData) {
    /** The camera frame: its pixels, their ImageFormat and the rotation in degrees. */
    class SourceData(@JvmField val data: RawImageData, @JvmField val imageFormat: Int, @JvmField val rotation: Int)

    /** The pixels with their width and height. */
    class RawImageData(@JvmField val data: ByteArray, @JvmField val width: Int, @JvmField val height: Int)
}
