package c2

import kotlin.jvm.internal.Lambda

// Kind 0 calls c(null) on the target directly; any other kind first resets the target's field through d.h.
class b(@JvmField val b: d, source: c_2?, @JvmField val a: Int) : Lambda<Unit>(1), (Throwable?) -> Unit {
    /**
     * cause is never read. Both branches call c with null.
     */
    override fun invoke(cause: Throwable?) {
        when (a) {
            0 -> b.c(null)
            else -> {
                val ownerUpdater = d.h
                val target = b
                ownerUpdater.set(target, null)
                target.c(null)
            }
        }
    }
}
