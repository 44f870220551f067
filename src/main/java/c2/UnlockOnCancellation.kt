package c2

import kotlin.jvm.internal.Lambda

// Kind 0 calls unlock(null) on the mutex directly; any other kind first resets the mutex's owner through MutexImpl.ownerUpdater.
class UnlockOnCancellation(@JvmField val mutex: MutexImpl, source: SelectInstance?, @JvmField val kind: Int) : Lambda<Unit>(1), (Throwable?) -> Unit {
    /**
     * cause is never read. Both branches call unlock with null.
     */
    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> mutex.unlock(null)
            else -> {
                MutexImpl.ownerUpdater.set(mutex, null)
                mutex.unlock(null)
            }
        }
    }
}
