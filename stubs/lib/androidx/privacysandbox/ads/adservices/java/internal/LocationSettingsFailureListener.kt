// Stand-in for the listener a location-settings check fails into: asks the user to turn location on, or reports GPS off.
package androidx.privacysandbox.ads.adservices.java.internal

import app.location.GpsStateCallback
import app.location.LocationSettingsChecker
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

class LocationSettingsFailureListener(private val kind: Int, private val checker: LocationSettingsChecker, private val callback: GpsStateCallback) :
    OnFailureListener {
    /** A resolvable failure shows the system dialog; AtdListActivity re-checks GPS on request 1001. */
    override fun onFailure(e: Exception) {
        if (e is ResolvableApiException) {
            e.startResolutionForResult(checker.activity, 1001)
        } else {
            callback.onGpsState(false)
        }
    }
}
