// Stand-in for a merged static holder: Coil's bitmap helpers.
package com.bumptech.glide

import android.graphics.Bitmap
import android.os.Build

class c_2 {
    companion object {
        /** The bytes the bitmap occupies (Coil's allocationByteCountCompat). */
        fun allocationByteCountCompat(bitmap: Bitmap): Int = when {
            bitmap.isRecycled -> 0
            Build.VERSION.SDK_INT >= 19 -> bitmap.allocationByteCount
            else -> bitmap.rowBytes * bitmap.height
        }

        /** Whether config is HARDWARE (Coil's isHardware). */
        fun isHardware(config: Bitmap.Config): Boolean =
            Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE
    }
}
