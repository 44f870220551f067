package session

import com.bumptech.glide.c_2
import core.Resources2
import okio.BufferedSource
import util.Closer

class CloseableSession(
    private val session: BufferedSource?,
    private val context: c_2
) : ImageSource() {

    /**
     * Read and written under the instance monitor. Once set, source throws
     * IllegalStateException for every later call.
     */
    private var closed: Boolean = false

    @Synchronized
    override fun source(): BufferedSource {
        if (this.closed) {
            throw IllegalStateException("closed")
        }
        val session = this.session
        if (session == null) {
            // A missing session fails with a NullPointerException
            Resources2.shared.report(null!!)
        }
        return session
    }

    @Synchronized
    override fun close() {
        this.closed = true
        val session = this.session
        if (session != null) {
            Closer.close(session)
        }
    }

    /**
     * Not synchronized, and it stays usable after close.
     */
    override fun getContext(): c_2 {
        return this.context
    }
}
