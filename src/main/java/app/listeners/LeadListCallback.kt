/*
 * Handles one page of the lead list for LeadListActivity. Loaders are turned off first. On a
 * success status the page size sets whether more pages remain, the list is cleared on a first
 * load, the page is appended, and then the adapter is created or refreshed. Every path ends with
 * disableProgressBar and hideRecyclerView, and a success returns early so they run only once.
 */
package app.listeners

import app.adapters.LeadAdapter2
import app.location.AppUtils
import com.drasalia.teamdifs.activities.LeadListActivity
import com.drasalia.teamdifs.models.JLeads
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeadListCallback(val activity: LeadListActivity, val loadMode: String?) : Callback<JLeads> {

    override fun onResponse(call: Call<JLeads>, response: Response<JLeads>) {
        activity.disableLoaders()
        if (response.isSuccessful) {
            // An empty body (null) is neither a success nor a message, so it ends at the shared tail.
            if (AppUtils.isNotEmpty(response.body()?.status) && response.body()!!.status.equals("success", ignoreCase = true)) {
                activity.isDataLoaded = true
                if (response.body() != null) {
                    if (response.body()!!.leadsList != null) {
                        // A full page holds 10 items; a shorter page is the last one
                        if (response.body()!!.leadsList!!.size == 0) {
                            activity.allItemLoaded = true
                        } else if (response.body()!!.leadsList!!.size < 10) {
                            activity.allItemLoaded = true
                        } else if (response.body()!!.leadsList!!.size == 10) {
                            activity.allItemLoaded = false
                        }
                        // Only loadMode firstTime clears the list; other modes append to the rows
                        // already shown.
                        if (loadMode != null && loadMode == "firstTime" && activity.leadsList != null) {
                            AppUtils.clearAndRefresh(activity.leadsList, activity.adapter)
                        }
                        if (AppUtils.isListNotEmpty(response.body()!!.leadsList)) {
                            activity.leadsList?.addAll(response.body()!!.leadsList!!)
                        }
                    }
                }
                // Adapter setup sits outside the null checks, so it also runs when the page list
                // is null, using whatever rows the activity already holds.
                if (AppUtils.isListNotEmpty(activity.leadsList)) {
                    if (loadMode == "firstTime") {
                        // A null userType or userCode is passed as an empty string, and the new
                        // adapter replaces any earlier one on the view.
                        activity.adapter = LeadAdapter2(activity, activity.userType ?: "", activity.userCode ?: "", activity.leadsList)
                        activity.recyclerView?.adapter = activity.adapter
                    } else {
                        activity.adapter?.notifyDataSetChanged()
                    }
                }
                activity.disableProgressBar()
                activity.hideRecyclerView()
                return
            } else if (AppUtils.isNotEmpty(response.body()?.message)) {
                AppUtils.showToast(activity, response.body()!!.message)
            }
        } else {
            AppUtils.handleHttpError(activity, response.code(), false)
        }
        activity.disableProgressBar()
        activity.hideRecyclerView()
    }

    override fun onFailure(call: Call<JLeads>, t: Throwable) {
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, t)
    }
}
