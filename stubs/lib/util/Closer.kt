// Stand-in for Coil's closeQuietly: closes a source, letting runtime exceptions through and dropping the rest.
package util

import java.io.Closeable

object Closer {
    fun close(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (_: Exception) {
        }
    }
}
