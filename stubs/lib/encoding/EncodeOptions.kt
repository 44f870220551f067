// Glide's public Options under the name the app's encoder uses.
package encoding

typealias EncodeOptions = com.bumptech.glide.load.Options
