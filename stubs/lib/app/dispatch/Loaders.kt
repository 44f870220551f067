// Stand-ins for Glide's model-loader types (ModelLoader, its factory and registry, converting loaders, LazyHeaders.Builder).
package app.dispatch

/** A model loader built by a [LoaderFactory]. */
interface Loader

/** The registry a factory may ask for the loaders it wraps. */
interface MultiLoaderFactory

interface LoaderFactory {
    fun createAdapter(type: MultiLoaderFactory): Loader
}

/** Converts raw data of one kind (its [kind]) into the form a loader hands on. */
class DataConverter(val kind: Int)

class ConvertingLoader(val converter: DataConverter, val kind: Int) : Loader

class HeadersBuilder {
    val headers: MutableMap<String, String> = LinkedHashMap()
}
