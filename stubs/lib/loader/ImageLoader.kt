// Stand-ins for Coil's RealImageLoader, its builder, lazy cache and call-factory initializers, and ComponentRegistry.
package loader

import android.content.Context
import app.dispatch.DispatchHandler
import disk.LruDiskStore
import java.io.File
import memory.CacheStore
import okhttp3.OkHttpClient
import requests.CachePolicy
import weakcache.WeakCache

class ImageLoader(
    val context: Context,
    val defaults: CachePolicy,
    val memoryCache: Lazy<Any?>,
    val diskCache: Lazy<Any?>,
    val callFactory: Lazy<okhttp3.Call.Factory>,
    val components: ComponentRegistry,
    val options: Map<String, Any?>
)

class ImageLoaderBuilder(context: Context) {
    val context: Context = context.applicationContext ?: context
    /** The memory-cache policy of requests that set none. */
    val defaults = CachePolicy.ENABLED
    val options: Map<String, Any?> = emptyMap()
}

/** Kind 0 builds the memory cache (an empty strong cache over a weak one), any other kind the disk cache. */
class CacheInitializer(private val builder: ImageLoaderBuilder, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = if (kind == 0) {
        val weakCache = WeakCache()
        CacheStore(DispatchHandler(weakCache, 0), weakCache)
    } else {
        LruDiskStore(File(builder.context.cacheDir, "image_cache"))
    }
}

class CallFactoryInitializer private constructor() : () -> okhttp3.Call.Factory {
    override fun invoke(): okhttp3.Call.Factory = OkHttpClient()

    companion object {
        @JvmField
        val INSTANCE = CallFactoryInitializer()
    }
}

class ComponentRegistry(
    val interceptors: List<Any>,
    val mappers: List<Any>,
    /** Pairs of a keys.Keyer and the data class it keys. */
    val keyers: List<Any>,
    val fetcherFactories: List<Any>,
    val decoderFactories: List<Any>
)
