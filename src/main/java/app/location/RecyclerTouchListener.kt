/*
 * Turns taps on list rows into background work. Each intercepted event over a child goes to a
 * gesture detector. When the detector reports a tap, a NotificationTask for that row's adapter
 * position runs on AsyncTask's executor.
 */
package app.location

import android.os.AsyncTask
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchHandler
import app.listeners.NotificationTask
import com.drasalia.teamdifs.activities.NotificationActivity

class RecyclerTouchListener(
    activity: NotificationActivity?,
    recycleView: RecyclerView,
    val listener: DispatchHandler
) : RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetector =
        GestureDetector(activity, RecyclerGestureListener(recycleView, this))

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        rv.findChildViewUnder(e.x, e.y)?.let {
            if (gestureDetector.onTouchEvent(e)) {
                AsyncTask.execute(
                    NotificationTask(
                        activity = (listener.target as NotificationActivity),
                        position = rv.getChildAdapterPosition(it),
                        0
                    )
                )
            }
        }
        // Always false, so the list still gets every event and scrolling works.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
}
