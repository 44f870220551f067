/*
 * Handles the result of one attendance page request for AttendanceFragment2, and every outcome
 * first calls resetLoading to clear the fragment's loading state. On a "success" status it merges
 * the returned entries into the fragment's shared attendanceList and updates isNoMoreData from the
 * page size. It then either builds a fresh adapter or refreshes the existing one and scrolls back.
 * Any other status shows the body's message, non-2xx codes go to AppUtils.handleHttpError, and
 * transport failures go to AppUtils.showErrorMessage.
 */
package app.attendance

import app.adapters.AttendanceAdapter
import app.location.AppUtils
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.JAttendance
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * With mode "firstTime" the list is replaced and a new adapter is built; any other value appends a
 * page and reuses the adapter.
 */
class AttendanceCallback2(val fragment: AttendanceFragment2, val mode: String?)
    : Callback<JAttendance?> {
    /**
     * Runs on network or conversion failure; the error is shown only while the fragment is still
     * attached to an activity.
     */
    override fun onFailure(call: Call<JAttendance?>, error: Throwable) {
        val frag = fragment
        frag.resetLoading()
        val activity = frag.activity
        if (activity != null){
            AppUtils.showErrorMessage(activity, error)
        }
    }

    override fun onResponse(call: Call<JAttendance?>, response: Response<JAttendance?>) {
        val frag = fragment
        val recycler = frag.recycler
        val attendanceList = frag.attendanceList
        frag.resetLoading()
        if (response.isSuccessful) {
            // A missing body or an empty status is treated as an unexpected error, not as an empty
            // page.
            if (response.body() == null || !AppUtils.isNotEmpty(response.body()!!.status)) {
                val activity = frag.activity
                AppUtils.showToast(activity, "Unexpected Error occurred!")
            } else if (response.body()!!.status.equals("success", true)) {
                // Setting isLoaded stops later visibility changes in the fragment from starting
                // another first load.
                frag.isLoaded = true
                if (AppUtils.isListNotEmpty(response.body()!!.attendanceList)){
                    if (response.body()!!.attendanceList!!.size == 0) {
                        frag.isNoMoreData = true
                    } else if (response.body()!!.attendanceList!!.size <= 10) {
                        // A full page of ten means more entries may follow; larger pages leave the flag as it is
                        frag.isNoMoreData = response.body()!!.attendanceList!!.size < 10
                    }
                    if ("firstTime" == mode!!){
                        attendanceList.clear()
                    }
                    // The page is appended after the optional clear, so a first load of 10 entries
                    // leaves exactly those 10 in the list.
                    attendanceList.addAll(response.body()!!.attendanceList!!)

                } else {
                    // A null or empty entry list marks the end of the data, so paging stops.
                    frag.isNoMoreData = true
                }
                // If the list is still empty, the adapter and recycler are left untouched.
                if (AppUtils.isListNotEmpty(attendanceList)){
                    if ("firstTime" == mode!!) {
                        // The adapter gets the same list instance the fragment keeps, so later
                        // addAll calls plus notifyDataSetChanged show new rows without rebuilding
                        // it.
                        frag.adapter = AttendanceAdapter(frag.activity, attendanceList, frag.status)
                        recycler?.adapter = frag.adapter
                    } else {
                        frag.adapter?.notifyDataSetChanged()
                        // Returns the view to the position stored in the fragment's scrollPosition
                        // after an appended page.
                        recycler?.smoothScrollToPosition(frag.scrollPosition)
                    }
                    if (frag.adapter != null) {
                        // Switches the recycler's loading state off again after the adapter has
                        // been set or refreshed.
                        recycler?.loading = false
                        recycler?.loadingEnabled = false
                    }
                }
            } else {
                val activity = frag.activity
                // Falls back to the error_occurred string when the body carries no message.
                AppUtils.showToast(activity, response.body()?.message ?: frag.resources.getString(R.string.error_occurred))
            }
        } else {
            val activity = frag.activity
            if (activity != null) {
                // The raw HTTP status code is passed on, and only while an activity is attached.
                AppUtils.handleHttpError(activity, response.code(), false)
            }
        }
    }

}
