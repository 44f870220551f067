// Stand-in for the continuation a Play-services Task.await() suspends on: resumed with a value or a failed Result, or cancelled.
package continuations

import kotlinx.coroutines.CancellableContinuation

class PendingContinuation(private val continuation: CancellableContinuation<Any?>) {
    fun cancel(cause: Throwable?) {
        continuation.cancel(cause)
    }

    @Suppress("UNCHECKED_CAST")
    fun resumeWith(value: Any?) {
        continuation.resumeWith(if (value is Result<*>) value as Result<Any?> else Result.success(value))
    }
}
