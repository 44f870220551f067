/*
 * Handles one page of user-count results by writing the paging flags, the user list and the
 * adapter straight onto CountRevenueActivity. A "firstTime" load clears the list and builds a new
 * adapter; any other mode appends rows and notifies the existing adapter. Every path turns the
 * loaders off, and each one ends with disableProgressBar and hideRecyclerView.
 */
package app.listeners

import app.adapters.UserCountAdapter
import app.location.AppUtils
import com.drasalia.teamdifs.activities.CountRevenueActivity
import com.drasalia.teamdifs.models.JUserCounts
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CountRevenueCallback(private val activity: CountRevenueActivity, private val loadMode: String) : Callback<JUserCounts> {
    override fun onResponse(call: Call<JUserCounts>, result: Response<JUserCounts>) {
        
        // Loaders are cleared first, so success, error-status and HTTP-error paths all leave them
        // off.
        activity.disableLoaders()
        if (result.isSuccessful) {
            if (AppUtils.isNotEmpty(result.body()!!.status) && result.body()!!.status.equals("success", ignoreCase = true)) {
                activity.isDataLoaded = true
                
                
                if (result.body() != null && result.body()!!.userList != null){
                    if (result.body()!!.userList!!.size == 0)
                        activity.allItemLoaded = true
                    // A page shorter than 10 marks the end: 7 rows sets allItemLoaded, exactly 10
                    // clears it, and more than 10 leaves the flag as it was.
                    if (result.body()!!.userList!!.size < 10) {
                        activity.allItemLoaded = true
                        
                    } else if (result.body()!!.userList!!.size == 10) {
                        activity.allItemLoaded = false
                    }
                    // On a first load the old rows are cleared before the new ones are appended,
                    // so a reload replaces the list instead of adding to it.
                    if (loadMode == "firstTime" && activity.userList != null) {
                        AppUtils.clearAndRefresh(activity.userList!!, activity.adapter)
                    }
                    if (AppUtils.isListNotEmpty(result.body()!!.userList!!)) {
                        activity.userList?.addAll(result.body()!!.userList!!)
                    }
                    if (AppUtils.isListNotEmpty(activity.userList)) {
                        if (loadMode == "firstTime") {
                            // The new adapter takes the activity's current category, user type,
                            // page type and date range along with the rows.
                            activity.adapter = UserCountAdapter(activity, activity.userList!!,activity.nxtCatName,activity.loginUserType,activity.pageType, activity.strFromDate, activity.strToDate)
                            activity.recyclerView?.adapter = activity.adapter
                        } else if (activity.adapter != null) {
                            // Later pages only notify the adapter that the first load built.
                            activity.adapter!!.notifyDataSetChanged()
                        }
                    }
                }
                
                activity.disableProgressBar()
                activity.hideRecyclerView()
                // Returning here skips the shared cleanup at the end, which would repeat the same
                // two calls.
                return
            } else if (AppUtils.isNotEmpty(result.body()!!.message)) AppUtils.showToast(activity, result.body()!!.message)
            
        } else {
            // A non-2xx status goes to the shared HTTP handler along with its code.
            AppUtils.handleHttpError(activity, result.code(), false)
        }
        activity.disableProgressBar()
        activity.hideRecyclerView()
    }
    
    /**
     * Called when no response arrived, for example on a network error; the list and paging flags
     * stay as they were.
     */
    override fun onFailure(call: Call<JUserCounts>, t: Throwable) {
        
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, t)
        
    }
    
}
