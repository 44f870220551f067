/*
 * Acts as a two-argument function that takes a segment id and the previous segment, then returns a
 * new SemaphoreSegment with that id, linked to the previous one. Zero is passed as the third
 * constructor argument. INSTANCE is one shared reference that describes createSegment in
 * SemaphoreKt.
 */
package c2

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference that builds the segment following the given one.
class CreateSegmentReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {
    /**
     * A single shared instance, so callers never need to construct this reference themselves.
     */
    companion object {
        @JvmField
        val INSTANCE: CreateSegmentReference = CreateSegmentReference(2, SemaphoreKt::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }

    /**
     * id must be a Number, which is widened to Long, or the cast throws ClassCastException; prev
     * may be null.
     */
    override fun invoke(id: Any?, prev: Any?): Any? {
        val segmentId = (id as Number).toLong()
        val previous = prev as SemaphoreSegment?
        return SemaphoreSegment(segmentId, previous, 0)
    }
}
