// Stand-ins for Coil's request types: the request, the options a load runs with, and a successful result.
package requests

import android.content.Context
import android.graphics.drawable.Drawable
import memory.CacheKey
import sizing.Size

enum class CachePolicy(val readEnabled: Boolean, val writeEnabled: Boolean) {
    ENABLED(true, true), READ_ONLY(true, false), WRITE_ONLY(false, true), DISABLED(false, false)
}

class Parameters(val items: Map<String, Any?> = emptyMap())

class ImageRequest(
    val context: Context,
    val memoryCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val transformations: List<Any?> = emptyList(),
    val parameters: Parameters = Parameters(),
    /** Whether a cached image may differ from the asked size (Coil's Precision.INEXACT). */
    val inexactSize: Boolean = true,
    val allowHardware: Boolean = true
)

class RequestOptions(val context: Context, val size: Size)

class SuccessResult(
    val drawable: Drawable,
    val request: ImageRequest,
    /** Where the image came from; 1 is the memory cache. */
    val dataSource: Int,
    val memoryCacheKey: CacheKey?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean
)
