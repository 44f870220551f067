// Stand-in for a camera-thread task: reports its status code to a listener when it runs.
package app.runnables

import helpers.ResultListener

class DispatchTask(private val listener: ResultListener, private val status: Int) : Runnable {
    override fun run() = listener.onStatus(status)
}
