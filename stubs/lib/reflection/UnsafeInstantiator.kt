// Shim over Gson's public UnsafeAllocator: builds an instance without calling a constructor.
package reflection

import com.google.gson.internal.UnsafeAllocator

class UnsafeInstantiator private constructor(private val allocator: UnsafeAllocator) {
    fun newInstance(type: Class<*>): Any = allocator.newInstance(type)

    companion object {
        val instance = UnsafeInstantiator(UnsafeAllocator.INSTANCE)
    }
}
