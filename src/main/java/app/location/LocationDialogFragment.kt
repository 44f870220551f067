package app.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.dispatch.DispatchHandler
import app.listeners.AtdListGpsCallback
import app.listeners.PermissionCallback
import com.drasalia.teamdifs.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.karumi.dexter.Dexter

/**
 * Gets one location fix and passes it to the host's activity. While canLocate is false, every
 * request only shows a toast.
 */
class LocationDialogFragment(
    var canLocate: Boolean,
    val host: AtdListGpsCallback
) : DialogFragment() {

    var rootView: View? = null
    var retryButton: Button? = null
    private var progressBar: ProgressBar? = null
    private var emptyImage: ImageView? = null

    var locationCallback: LocationUpdateCallback? = null
    var locationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null

    var latitude = 0.0
    var longitude = 0.0

    val cancelSource = CancellationTokenSource()

    fun requestPermissions() {
        when {
            !canLocate -> {
                AppUtils.showToast(activity, resources.getString(R.string.location_unavailable_msg))
            }
            else -> {
                progressBar?.visibility = View.VISIBLE
                // Clears updates left from an earlier attempt before asking again. The !! requires
                // locationCallback to be set first.
                locationClient?.removeLocationUpdates(locationCallback!!)
                // Fine and coarse permissions are asked together. The result goes to
                // PermissionCallback with code 1.
                Dexter.withContext(activity)
                    .withPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
                    .withListener(PermissionCallback(this, 1))
                    .check()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.gps_off_dialog, container)
        return rootView
    }

    override fun onStop() {
        super.onStop()
        // A cancelled CancellationTokenSource stays cancelled, so tokens from it are void once the
        // dialog stops.
        cancelSource.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Full width, content height. The background is set only while a context is attached.
        dialog!!.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            context?.let { window.setBackgroundDrawable(ContextCompat.getDrawable(it, R.drawable.dialog_background)) }
        }

        // Views that are not found stay null, and the listeners below are attached with ?.
        try {
            retryButton = rootView!!.findViewById(R.id.gps_retry)
            val statusText = rootView!!.findViewById<AppCompatTextView>(R.id.gps_status)
            progressBar = rootView!!.findViewById(R.id.progress_bar)
            emptyImage = rootView!!.findViewById(R.id.backIcon)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        locationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        locationRequest = LocationRequest.create()?.apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        // Asks for an update every 10 s, but accepts them as often as every 5 s.
        locationRequest?.interval = 10000
        locationRequest?.fastestInterval = 5000

        // The GPS state comes back through DispatchHandler with code 19.
        LocationSettingsChecker(requireActivity()).checkSettings(
            DispatchHandler(this, 19)
        )

        // Must be assigned before requestPermissions, which dereferences it with !! when canLocate
        // is true.
        locationCallback = LocationUpdateCallback(this)

        requestPermissions()

        retryButton?.setOnClickListener(ClickHandler(this, 0))
        emptyImage?.setOnClickListener(ClickHandler(this, 1))
    }

    companion object {
        // A zero coordinate is treated as a missing fix
        fun deliverLocation(
            owner: LocationDialogFragment,
            lat: Double,
            lng: Double
        ) {
            when {
                lat == 0.0 || lng == 0.0 ->
                    AppUtils.showToast(owner.activity, owner.resources.getString(R.string.empty_msg))
                else -> {
                    // The dialog closes before the host's activity receives the coordinates.
                    owner.dismiss()
                    owner.host.activity.apply {
                        this.lLat = lat
                        this.lLong = lng
                        // The camera permission check runs only when neither stored coordinate is
                        // 0.0.
                        if ((this.lLong == null || this.lLong != 0.0) &&
                            (this.lLat == null || this.lLat != 0.0)) {
                            checkCameraPermission()
                        }
                        else {
                            AppUtils.showToast(this, resources.getString(R.string.location_error_msg))
                        }
                    }
                }
            }
        }
    }
}
