// Stand-ins for kotlinx.coroutines.sync internals: a mutex's owner slot, a select clause, the semaphore constants and a semaphore segment.
package c2

import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A mutex whose owner is held in a volatile field, updated through ownerUpdater. */
class MutexImpl {
    @Volatile
    @JvmField
    var owner: Any? = null

    /** Unlocks: an owner other than the holder fails, and the slot is cleared. */
    fun unlock(expected: Any?) {
        val current = owner
        check(expected == null || current == null || current === expected) { "This mutex is locked by $current, but $expected is expected" }
        ownerUpdater.set(this, null)
    }

    companion object {
        @JvmField
        val ownerUpdater: AtomicReferenceFieldUpdater<MutexImpl, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(MutexImpl::class.java, Any::class.java, "owner")
    }
}

/** A select clause's registration, only passed along. */
class SelectInstance

class SemaphoreKt {
    companion object {
        /** Cells per segment. */
        @JvmField
        val SEGMENT_SIZE = 16
    }
}

/** One segment of a semaphore's waiting queue: its id, the segment before it and its cells. */
class SemaphoreSegment(@JvmField val id: Long, @JvmField val prev: SemaphoreSegment?, pointers: Int) {
    val cells = AtomicReferenceArray<Any?>(SemaphoreKt.SEGMENT_SIZE)
    @Volatile
    var cleanedAndPointers = pointers
}
