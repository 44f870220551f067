/*
 * Handles the paged reply for the user attendance list. A "success" status marks the data loaded,
 * sets loggedIn to false on the App helper instance, and merges the page into the activity's
 * userList and adapter. Any other status shows the server message, and a non-2xx reply goes to
 * handleHttpError. type "firstTime" clears userList and builds a new AttendanceAdapter2; any other
 * type appends and notifies the current adapter.
 */
package app.listeners

import app.adapters.AttendanceAdapter2
import app.location.AppUtils as AppUtils2
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.AtdUserListActivity
import com.drasalia.teamdifs.models.JAttendanceCount
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttendanceCountCallback(
    private val activity: AtdUserListActivity,
    private val type: String,
) : Callback<JAttendanceCount> {
    override fun onResponse(
        call: Call<JAttendanceCount>,
        response: Response<JAttendanceCount>,
    ) {
        activity.disableLoaders()
        if(response.isSuccessful){
            if (AppUtils2.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals("success", ignoreCase = true)) {
                activity.isDataLoaded = true
                App.helper.getInstance()!!.loggedIn = false
                // A null list skips paging entirely, leaving allItemLoaded and the adapter as they
                // were. Otherwise 10 rows keep paging open and 4 rows close it.
                if(response.body() != null && response.body()!!.list != null){
                    // pages hold 10 items; a shorter page means everything is loaded
                    val count: Int = response.body()!!.list!!.size
                    if (count == 0) {
                        activity.allItemLoaded = true
                    } else if (count < 10) {
                        activity.allItemLoaded = true
                    } else if (response.body()!!.list!!.size == 10) {
                        activity.allItemLoaded = false
                    }
                    // When userList is null, the clear is skipped and addAll is skipped too
                    // through ?., so nothing is shown.
                    if (type == "firstTime" && activity.userList!= null) AppUtils2.clearAndRefresh(activity.userList, activity.adapter)
                    if (AppUtils2.isListNotEmpty(response.body()!!.list)) activity.userList?.addAll(response.body()!!.list!!)
                    if (AppUtils2.isListNotEmpty(activity.userList)) {
                        if (type == "firstTime") {
                            // The activity's nxtCatName, loginUserType, pageType, startDate and
                            // endDate are read here, only when a "firstTime" reply builds the
                            // adapter.
                            activity.adapter = AttendanceAdapter2(activity,activity.userList!!,activity.nxtCatName,activity.loginUserType,activity.pageType,activity.startDate,activity.endDate)
                            activity.recyclerView?.adapter = activity.adapter
                        } else {
                            activity.adapter?.notifyDataSetChanged()
                        }
                    }
                }
                // The success path returns early, so the message toast below does not run for it.
                activity.disableProgressBar()
                activity.hideRecyclerView()
                return
            }
            if (AppUtils2.isNotEmpty(response.body()!!.message)) AppUtils2.showToast(activity, response.body()!!.message)
        }else{
            AppUtils2.handleHttpError(activity, response.code(), false)
        }
        activity.disableProgressBar()
        activity.hideRecyclerView()
    }

    override fun onFailure(call: Call<JAttendanceCount>, t: Throwable) {
        // Turns off the progress bar and loaders and hides the recycler view before showing t.
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils2.showErrorMessage(activity,t)
    }
}
