// Stand-in for Gson's ObjectConstructor: makes a new instance of one type.
package reflection

interface InstanceFactory {
    fun createInstance(): Any?
}
