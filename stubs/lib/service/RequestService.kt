// Stand-in for Coil's RequestService: whether a bitmap config may serve a request.
package service

import android.graphics.Bitmap
import requests.ImageRequest

class RequestService {
    companion object {
        /** A hardware bitmap serves only a request that allows hardware bitmaps. */
        fun isConfigValid(request: ImageRequest, config: Bitmap.Config) =
            !com.bumptech.glide.c_2.isHardware(config) || request.allowHardware
    }
}
