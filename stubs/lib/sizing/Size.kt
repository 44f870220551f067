// Stand-in for Coil's Size: a width and height, each a pixel count or undefined.
package sizing

data class Size(val width: Any, val height: Any) {
    companion object {
        @JvmField
        val ORIGINAL = Size(Undefined, Undefined)
    }
}

data class PixelDimension(val px: Int) {
    init {
        require(px > 0) { "px must be > 0." }
    }

    override fun toString() = px.toString()
}

/** A dimension with no pixel value. */
object Undefined {
    override fun toString() = "Dimension.Undefined"
}
