// Stand-in for ZXing's GenericGF: a Galois field GF(size) built from a primitive polynomial, with exp/log tables.
package reedsolomon

import codec.GfPoly

class GaloisField(private val primitive: Int, val size: Int, val generatorBase: Int) {
    val expTable = IntArray(size)
    val logTable = IntArray(size)

    init {
        // Successive powers of the generator 2, reduced by the primitive polynomial.
        var x = 1
        for (i in 0 until size) {
            expTable[i] = x
            x = x shl 1
            if (x >= size) {
                x = (x xor primitive) and (size - 1)
            }
        }
        for (i in 0 until size - 1) {
            logTable[expTable[i]] = i
        }
    }

    val zero = GfPoly(this, intArrayOf(0))
    val one = GfPoly(this, intArrayOf(1))

    fun multiply(a: Int, b: Int): Int =
        if (a == 0 || b == 0) 0 else expTable[(logTable[a] + logTable[b]) % (size - 1)]

    fun inverse(a: Int): Int {
        if (a == 0) throw ArithmeticException()
        return expTable[size - logTable[a] - 1]
    }

    override fun toString() = "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')'
}
