// Stand-in for Coil's DecodeUtils, under the name AppUtils uses.
package decode

import dimension.Dimension

object DecodeUtils {
    fun computeSizeMultiplier(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Int) =
        Dimension.computeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, scale)
}
