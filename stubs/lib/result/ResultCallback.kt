// Stand-in for the Kotlin lambda type a Task success listener hands its result to.
package result

interface ResultCallback {
    fun invoke(value: Any?)
}
