package app.result

import app.location.GpsStateCallback

/** A location-settings success handed on by kind: 2 reports GPS as on to the callback. */
class ResultCallback(private val callback: GpsStateCallback, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> callback.onGpsState(true)
        }
    }
}
