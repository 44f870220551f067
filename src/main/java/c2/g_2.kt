package c2

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference that builds the segment following the given one.
class g_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {
    companion object {
        @JvmField
        val a: g_2 = g_2(2, j_2::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }

    override fun invoke(id: Any?, prev: Any?): Any? {
        // Any boxed Number is accepted and narrowed to Long. A non-Number throws
        // ClassCastException.
        val segmentId = (id as Number).toLong()
        val previous = prev as k_2?
        val segmentSize = j_2.a
        // previous may be null. The new segment links to it and gets 0 as its third argument.
        return k_2(segmentId, previous, 0)
    }
}
