// Coil's image loader stand-in (loader.ImageLoader) under the name the app's dispatcher uses, and Coil's EventListener.
package imageloader

typealias ImageLoaderImpl = loader.ImageLoader

/** Receives the stages of a request; no stage is reported here. */
interface EventListener
