// Stand-ins for the listener roles the app's dispatcher takes: Coil's connectivity observer and listener, and a status listener.
package helpers

import app.location.GpsStateCallback

/** Holds the last connectivity state reported to it. */
class NetworkMonitor {
    @Volatile
    var isConnected = true
}

interface ResultListener {
    fun onStatus(status: Int)
}

/** Told of connectivity changes through onConnectivityChange(connected); a GPS-state callback too, whose reports it ignores by default. */
interface StateCallback : GpsStateCallback {
    fun onConnectivityChange(connected: Boolean)
}
