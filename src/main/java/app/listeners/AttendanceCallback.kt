/*
 * Handles the server reply for the attendance list screen; type picks the branch. "getData" pages
 * rows into the activity's atdList, "attendance" compares the activity's lLat/lLong with the
 * office position and radius in the reply, and any other type shows the message and reloads from
 * page one. loadType "firstTime" clears the list and attaches a new adapter, while any other value
 * appends and notifies the existing one. The list, adapter, paging flag and office fields all live
 * on the activity, which this callback reads and writes directly.
 */
package app.listeners

import android.location.Location
import app.location.AppUtils as AppUtils2
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.AtdListActivity
import com.drasalia.teamdifs.models.Attendance
import com.drasalia.teamdifs.models.JAttendance
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.adapters.AttendanceListAdapter

class AttendanceCallback(
    private val activity: AtdListActivity,
    private val type: String,
    private val loadType: String,
) : Callback<JAttendance> {
    override fun onResponse(
        call: Call<JAttendance>,
        response: Response<JAttendance>,
    ) {
        // Runs before any branch, so HTTP errors and "success" replies alike leave the loaders
        // off.
        activity.disableLoaders()
        if (response.isSuccessful) {
            // A 2xx reply whose status is anything other than "success" (case ignored) goes to the
            // outer else branch further down.
            if (AppUtils2.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals("success", ignoreCase = true)) {
                if (type == "getData") {
                    // pages hold 10 items; a shorter page means everything is loaded
                    val count: Int = response.body()!!.attendanceList!!.size
                    // With 0 or 7 rows, allItemLoaded becomes true. With exactly 10 it stays
                    // false, so ScrollListener may ask for another page. A count above 10 matches
                    // no branch and leaves the flag unchanged.
                    if (count == 0) {
                        activity.allItemLoaded = true
                    } else if (count < 10) {
                        activity.allItemLoaded = true
                    } else if (response.body()!!.attendanceList!!.size == 10) {
                        activity.allItemLoaded = false
                    }
                    // A first load clears the old rows before adding the new page, so a refresh
                    // does not stack duplicates.
                    if (loadType == "firstTime") AppUtils2.clearAndRefresh(activity.atdList, activity.adapter)
                    if (AppUtils2.isListNotEmpty(response.body()!!.attendanceList)) activity.atdList.addAll(response.body()!!.attendanceList!!)
                    if (AppUtils2.isListNotEmpty(activity.atdList)) {
                        // A first load builds a new adapter over atdList. Later pages only call
                        // notifyDataSetChanged after atdList has grown in place.
                        if (loadType == "firstTime") {
                            @Suppress("UNCHECKED_CAST")
                            activity.adapter = AttendanceListAdapter(activity.atdList as List<Attendance>)
                            activity.recyclerView?.adapter = activity.adapter
                        } else {
                            activity.adapter?.notifyDataSetChanged()
                        }
                    }
                } else if (type == "attendance") {
                    val olDistance = response.body()?.location?.olDistance ?: "0"
                    val distance = olDistance.toInt()
                    activity.officeId = response.body()?.location?.olId ?: ""
                    activity.officeLatitude = (response.body()?.location?.olLat ?: "0").toDouble()
                    activity.officeLongitude = (response.body()?.location?.olLong ?: "0").toDouble()
                    val results = FloatArray(1)
                    // Writes the metres between the office and the activity's lLat/lLong into
                    // results[0]. Both must be set before this reply arrives, or !! throws.
                    Location.distanceBetween(activity.officeLatitude,activity.officeLongitude,activity.lLat!!,activity.lLong!!,results)
                    activity.distance = results[0].toDouble()
                    // Example: with a radius of 100, a measured 140.5 m shows the toast, while 80
                    // m posts AtdListRunnable with mode 2.
                    if (activity.distance > distance) {
                        AppUtils2.showToast(activity,"you are ${activity.distance} m away from center point. Maintain distance between 0 to $distance m.")
                    } else {
                        activity.postRunnable(AtdListRunnable(activity, 2))
                    }
                } else {
                    // For any other type, the server message is shown, the list is emptied and
                    // checkNetwork("getData", "firstTime") reloads from the first page.
                    if (AppUtils2.isNotEmpty(response.body()!!.message)) AppUtils2.showToast(activity, response.body()!!.message)
                    AppUtils2.clearAndRefresh(activity.atdList, activity.adapter)
                    activity.checkNetwork("getData", "firstTime")
                }
            } else {
                // A "DeviceFail" status shows a snackbar with the server message, or
                // error_occurred when there is none. Other statuses show a toast only if there is
                // a message.
                if (AppUtils2.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals("DeviceFail", ignoreCase = true)) {
                    AppUtils2.showSnackbar(activity,response.body()?.message ?: activity.resources.getString(R.string.error_occurred))
                } else {
                    if (AppUtils2.isNotEmpty(response.body()!!.message)) AppUtils2.showToast(activity, response.body()!!.message)
                }
            }
        } else {
            AppUtils2.handleHttpError(activity, response.code(), false)
        }
        // Every received reply, successful or not, ends here.
        activity.disableProgressBar()
        activity.hideRecyclerView()
    }

    override fun onFailure(call: Call<JAttendance>, t: Throwable) {
        // On a network or conversion failure, loaders go off and t is shown. Unlike onResponse,
        // disableProgressBar is not called.
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils2.showErrorMessage(activity,t)
    }
}
