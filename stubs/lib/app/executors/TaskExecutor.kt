// Stand-in for journeyapps' CameraThread: runs tasks one after another on its own background thread.
package app.executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class TaskExecutor : Executor {
    private val thread = Executors.newSingleThreadExecutor()

    override fun execute(command: Runnable) = thread.execute(command)
}
