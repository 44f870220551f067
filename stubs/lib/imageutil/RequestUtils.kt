// Stand-in for Coil's allowInexactSize request helper.
package imageutil

import requests.ImageRequest

object RequestUtils {
    fun allowInexactSize(request: ImageRequest) = request.inexactSize
}
