// Stand-in for Glide's header-parser Reader: reads unsigned values and byte runs from a stream.
package codec

interface ByteReader {
    fun getUInt16(): Int
    fun getUInt8(): Short
    fun read(byteArray: ByteArray, length: Int): Int
    fun skip(count: Long): Long
}
