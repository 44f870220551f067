// Stand-ins for Coil's memory-cache types: key, cached value, weak entry, the strong cache and the two-level store.
package memory

import android.graphics.Bitmap
import java.lang.ref.WeakReference
import weakcache.WeakCache

data class CacheKey(val key: String, val extras: Map<String, String> = emptyMap())

class CachedValue(val bitmap: Bitmap, val extras: Map<String, Any?>)

class WeakEntry(bitmap: Bitmap, val extras: Map<String, Any?>, val size: Int) {
    val bitmap = WeakReference(bitmap)
}

interface StrongCache {
    fun findCached(key: CacheKey): CachedValue?
    fun cachePut(key: CacheKey, bitmap: Bitmap, extras: Map<*, *>)
}

class CacheStore(val strongCache: StrongCache, val weakCache: WeakCache)
