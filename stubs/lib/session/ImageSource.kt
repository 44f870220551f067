// Stand-in for Coil's ImageSource: gives its source until closed.
package session

import okio.BufferedSource
import java.io.Closeable

abstract class ImageSource : Closeable {
    abstract fun source(): BufferedSource
    abstract override fun close()
    abstract fun getContext(): com.bumptech.glide.c_2
}
