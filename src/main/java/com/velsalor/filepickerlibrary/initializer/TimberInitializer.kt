/*
 * At app startup, AndroidX App Startup calls create, which adds a default log tree to the shared
 * LogTrees registry and logs a tagged message confirming this. It declares no dependencies.
 */
package com.velsalor.filepickerlibrary.initializer

import android.content.Context
import androidx.startup.Initializer
import logging.DefaultLogTree
import logging.LogTrees

class TimberInitializer : Initializer<Any> {

    override fun create(context: Context): Any {
        val forest = LogTrees.forest
        val tree = DefaultLogTree()
        if (tree === forest) {
            throw IllegalArgumentException("Cannot plant Timber into itself.")
        }
        val trees = LogTrees.trees
        // The add and the rebuild of the array snapshot share one lock, so treeArray always
        // matches trees.
        synchronized(trees) {
            trees.add(tree)
            LogTrees.treeArray = trees.toTypedArray()
        }
        forest.tag("com.velsalor.filepickerlibrary.initializer.TimberInitializer")
        forest.logMessage("TimberInitializer is initialized.")
        return Unit
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
