// Stand-ins for kotlinx.coroutines.sync internals under R8 names: d a mutex's owner slot, c_2 a select clause, j_2 the semaphore constants, k_2 a semaphore segment.
package c2

import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A mutex whose owner is held in a volatile field, updated through h. */
class d {
    @Volatile
    @JvmField
    var owner: Any? = null

    /** Unlocks: an owner other than the holder fails, and the slot is cleared. */
    fun c(expected: Any?) {
        val current = owner
        check(expected == null || current == null || current === expected) { "This mutex is locked by $current, but $expected is expected" }
        h.set(this, null)
    }

    companion object {
        @JvmField
        val h: AtomicReferenceFieldUpdater<d, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(d::class.java, Any::class.java, "owner")
    }
}

/** A select clause's registration, only passed along. */
class c_2

class j_2 {
    companion object {
        /** Cells per segment. */
        @JvmField
        val a = 16
    }
}

/** One segment of a semaphore's waiting queue: its id, the segment before it and its cells. */
class k_2(@JvmField val id: Long, @JvmField val prev: k_2?, pointers: Int) {
    val cells = AtomicReferenceArray<Any?>(j_2.a)
    @Volatile
    var cleanedAndPointers = pointers
}
