// Stand-in for the R8-merged Kotlin lambda type a Task success listener hands its result to.
package result

interface ResultCallback {
    fun invoke(value: Any?)
}
