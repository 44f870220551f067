/*
 * Reports whether GPS can be used. If the GPS provider is already on, the callback gets true at
 * once. Otherwise the Play services settings client checks a high-accuracy request, and its
 * success and failure go to listeners tied to the activity.
 */
package app.location

import android.content.Context
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import androidx.privacysandbox.ads.adservices.java.internal.LocationSettingsFailureListener
import app.callback.CallbackDispatcher
import app.result.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class LocationSettingsChecker(
    val activity: FragmentActivity
) {
    private val settingsClient = LocationServices.getSettingsClient(activity as Context)
    private val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Built once per checker: a 10 s interval with a 2 s fastest interval, separate from the
     * fragment's own 5 s request.
     */
    private val settingsRequest =
        LocationSettingsRequest.Builder()
            .addLocationRequest(
                LocationRequest.create().apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    interval = 10000
                    fastestInterval = 2000
                }
            )
            .apply { setAlwaysShow(true) }
            .build()

    fun checkSettings(callback: GpsStateCallback) {
        // A provider that is already on skips the settings round trip.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            callback.onGpsState(true)
        }
        else {
            // Listeners registered with an activity are removed when it stops, so a stopped
            // activity gets no result.
            settingsClient
                .checkLocationSettings(settingsRequest)
                .addOnSuccessListener(activity, CallbackDispatcher(ResultCallback(callback, 2), 27))
                .addOnFailureListener(activity, LocationSettingsFailureListener(1, this, callback))
        }
    }
}
