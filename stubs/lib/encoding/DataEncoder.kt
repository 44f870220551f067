// Stand-in for Glide's Encoder: writes a piece of data to a file.
package encoding

interface DataEncoder {
    fun encodeStream(data: Any?, file: java.io.File, options: com.bumptech.glide.load.Options): Boolean
}
