package session

import actions.DeferredAction
import java.util.concurrent.locks.Lock
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class ChannelReceiver(
    val source: BaseSession,
    val guard: Lock,
    val channel: Semaphore
) {

    // Holds a permit while the blocking work runs interruptibly
    suspend fun receive(): DecodeResult = channel.withPermit {
        // withPermit releases the permit when the block returns, throws or is cancelled.
        runInterruptible(EmptyCoroutineContext, DeferredAction(this, 2))
    }
}
