// Stand-in for Glide's ArrayPool: hands out byte arrays of at least the asked size and takes them back.
package pool

class ByteArrayPool(private val maxArrays: Int = 8) {
    private val free = ArrayList<ByteArray>()

    @Synchronized
    fun get(type: Class<*>, size: Int): Any {
        require(type == ByteArray::class.java) { "Only byte arrays are pooled" }
        val index = free.indexOfFirst { it.size >= size }
        return if (index >= 0) free.removeAt(index) else ByteArray(size)
    }

    @Synchronized
    fun put(array: Any) {
        if (array is ByteArray && free.size < maxArrays) free.add(array)
    }
}
