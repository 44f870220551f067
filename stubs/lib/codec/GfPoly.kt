// Stand-in for ZXing's GenericGFPoly: a polynomial over a GaloisField, coefficients highest degree first.
package codec

import reedsolomon.GaloisField

/**
 * Unlike ZXing's GenericGFPoly, this stub has no polynomial multiply, multiplyByMonomial or
 * divide; callers get only degree, coefficient, evaluateAt, addOrSubtract and multiplyScalar.
 */
class GfPoly(val field: GaloisField, coefficients: IntArray) {
    val coefficients: IntArray

    init {
        require(coefficients.isNotEmpty())
        // Leading zeros are dropped; an all-zero polynomial keeps the single coefficient 0.
        val first = coefficients.indexOfFirst { it != 0 }
        this.coefficients = when {
            coefficients.size == 1 || first == 0 -> coefficients
            first == -1 -> intArrayOf(0)
            else -> coefficients.copyOfRange(first, coefficients.size)
        }
    }

    fun degree() = coefficients.size - 1

    fun isZero() = coefficients[0] == 0

    fun coefficient(degree: Int) = coefficients[coefficients.size - 1 - degree]

    fun evaluateAt(a: Int): Int {
        if (a == 0) return coefficient(0)
        var result = 0
        for (c in coefficients) {
            result = if (a == 1) result xor c else field.multiply(a, result) xor c
        }
        return result
    }

    fun addOrSubtract(other: GfPoly): GfPoly {
        require(field == other.field) { "GfPolys do not have same GaloisField field" }
        if (isZero()) return other
        if (other.isZero()) return this
        val (small, large) = if (coefficients.size > other.coefficients.size)
            other.coefficients to coefficients else coefficients to other.coefficients
        val sum = large.copyOf()
        val diff = large.size - small.size
        for (i in small.indices) {
            sum[diff + i] = small[i] xor large[diff + i]
        }
        return GfPoly(field, sum)
    }

    fun multiplyScalar(scalar: Int): GfPoly = when (scalar) {
        0 -> field.zero
        1 -> this
        else -> GfPoly(field, IntArray(coefficients.size) { field.multiply(coefficients[it], scalar) })
    }
}
