/*
 * Receives location updates for the dialog, stores the fix on it, stops further updates and
 * delivers the coordinates.
 */
package app.location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback(
    private val owner: LocationDialogFragment
) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        // A result with no last location is ignored and updates keep running.
        val fix = result.lastLocation ?: return
        owner.latitude = fix.latitude
        owner.longitude = fix.longitude
        owner.locationClient?.removeLocationUpdates(owner.locationCallback!!)
        LocationDialogFragment.deliverLocation(owner, owner.latitude, owner.longitude)
    }
}
