// Kotlin's Pair under the name Coil's component registry entries use here.
package tuples

typealias PairEntry = Pair<*, *>
