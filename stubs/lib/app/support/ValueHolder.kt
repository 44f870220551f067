// Stand-in for Kotlin's Ref.ObjectRef as R8 merged it: a box for one value a lambda captures.
package app.support

class ValueHolder(@JvmField var value: Any?)
