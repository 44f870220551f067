// Stand-in for datatransport's Logging helper: prefixed tags over android.util.Log.
package logging

import android.util.Log

object Logger {
    /**
     * Unlike datatransport, never cut to 23 characters before API 26.
     */
    fun tag(name: String) = "TRuntime.$name"

    fun error(e: Throwable, name: String, message: String) {
        val tag = tag(name)
        if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, message, e)
    }

    fun debug(name: String, format: String, arg: Any?) {
        val tag = tag(name)
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(format, arg))
    }
}
