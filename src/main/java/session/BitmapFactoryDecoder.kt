/*
 * decode holds one permit of parallelismLock while running the blocking work interruptibly, so
 * callers beyond the permit count suspend until a permit is released.
 */
package session

import actions.DeferredAction
import java.util.concurrent.locks.Lock
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class BitmapFactoryDecoder(
    val source: ImageSource,
    val guard: Lock,
    val parallelismLock: Semaphore
) {

    // Holds a permit while the blocking work runs interruptibly
    suspend fun decode(): DecodeResult = parallelismLock.withPermit {
        runInterruptible(EmptyCoroutineContext, DeferredAction(this, 2))
    }
}
