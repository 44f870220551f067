// Stand-in for Coil's RealWeakMemoryCache: bitmaps held through weak references, largest first per key.
package weakcache

import android.graphics.Bitmap
import memory.CacheKey
import memory.WeakEntry

class WeakCache {
    val entries = LinkedHashMap<CacheKey, ArrayList<WeakEntry>>()
    var operationsSinceCleanUp = 0

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun set(key: CacheKey, bitmap: Bitmap, extras: Map<*, *>, size: Int) {
        val list = entries.getOrPut(key) { ArrayList() }
        list.removeAll { it.bitmap.get() === bitmap }
        val index = list.indexOfFirst { it.size < size }
        list.add(if (index == -1) list.size else index, WeakEntry(bitmap, extras as Map<String, Any?>, size))
        if (operationsSinceCleanUp++ >= 10) cleanUp()
    }

    /** Drops entries whose bitmap has been collected, and keys left without entries. */
    @Synchronized
    fun cleanUp() {
        operationsSinceCleanUp = 0
        val iterator = entries.values.iterator()
        while (iterator.hasNext()) {
            val list = iterator.next()
            list.removeAll { it.bitmap.get() == null }
            if (list.isEmpty()) iterator.remove()
        }
    }
}
