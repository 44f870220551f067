// Shim over Gson's ReflectionHelper: a constructor as readable text for error messages.
package introspection

import java.lang.reflect.Constructor

object ReflectionHelper {
    fun describe(constructor: Constructor<*>): String =
        com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor)
}
