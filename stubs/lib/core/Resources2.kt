// Stand-in for a shared null-check reporter: reports a value that must not be missing.
package core

class Resources2 {
    fun report(value: Any?): Nothing = throw NullPointerException("Missing value: $value")

    companion object {
        val shared = Resources2()
    }
}
