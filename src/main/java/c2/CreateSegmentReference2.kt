/*
 * Takes a segment id and an optional previous segment, then returns a new SemaphoreSegment that
 * links to the previous one, with 0 as its third argument. The static INSTANCE exposes this as a
 * reference to createSegment in SemaphoreKt.
 */
package c2

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference that builds the segment following the given one.
class CreateSegmentReference2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {
    /**
     * One shared instance, available to Java callers as a static field.
     */
    companion object {
        @JvmField
        val INSTANCE: CreateSegmentReference2 = CreateSegmentReference2(2, SemaphoreKt::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }

    /**
     * A non-Number id throws ClassCastException; a null prev yields a segment with no predecessor.
     */
    override fun invoke(id: Any?, prev: Any?): Any? {
        val segmentId = (id as Number).toLong()
        val previous = prev as SemaphoreSegment?
        return SemaphoreSegment(segmentId, previous, 0)
    }
}
