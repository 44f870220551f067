// Stand-in for Coil's Dimension.toPx: a pixel dimension's value, or the scale's bound when undefined.
package util

import sizing.PixelDimension

object ImageUtils {
    fun toPx(dimension: Any, scale: Int) = when {
        dimension is PixelDimension -> dimension.px
        scale == 0 -> Int.MIN_VALUE
        else -> Int.MAX_VALUE
    }
}
