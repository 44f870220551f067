// Stand-in for Timber's forest: planted trees, their array copy, and the forest that hands each message to every tree.
package logging

import android.util.Log

abstract class LogTree {
    private val nextTag = ThreadLocal<String>()

    /** Sets the tag of the next message logged from this thread. */
    open fun tag(tag: String): LogTree {
        nextTag.set(tag)
        return this
    }

    open fun logMessage(message: String) {
        val tag = nextTag.get()
        nextTag.remove()
        log(Log.INFO, tag, message)
    }

    abstract fun log(priority: Int, tag: String?, message: String)
}

/** Logs to android.util.Log, by default under the caller's class name. */
open class DefaultLogTree : LogTree() {
    override fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag ?: "DefaultLogTree", message)
    }
}

object LogTrees {
    val trees = ArrayList<LogTree>()
    @Volatile
    var treeArray: Array<LogTree> = emptyArray()

    /** The forest: every message goes to each planted tree, with the tag set for it. */
    val forest: LogTree = object : LogTree() {
        override fun log(priority: Int, tag: String?, message: String) {
            for (tree in treeArray) tree.log(priority, tag, message)
        }
    }
}
