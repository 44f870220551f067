/*
 * Gesture callbacks for RecyclerTouchListener's detector. Every single tap-up counts as handled,
 * and that result is what lets the touch listener act on a tap.
 */
package app.location

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RecyclerGestureListener(
    private val recyclerView: RecyclerView,
    private val listener : RecyclerTouchListener
) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true here makes the detector's onTouchEvent report the tap.
     */
    override fun onSingleTapUp(e: MotionEvent) = true

    // A long press only resolves the item position; no action follows
    override fun onLongPress(e: MotionEvent) {
        val child = recyclerView.findChildViewUnder(e.x, e.y)
        if (child != null) listener.listener?.let {
            recyclerView.getChildAdapterPosition(child)
        }
    }
}
