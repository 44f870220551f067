/*
 * Handles the Retrofit reply for one page of user counts for CountLeadActivity, writing the result
 * into the activity's fields. A success status sets isDataLoaded, and the page size decides
 * allItemLoaded, which CountLeadScrollListener reads. A "firstTime" load clears the list and
 * builds a new CountAdapter without date arguments; any other load appends and notifies. Other
 * statuses show the server message, and HTTP errors go to AppUtils.handleHttpError.
 */
package app.listeners

import app.adapters.CountAdapter
import com.drasalia.teamdifs.activities.CountLeadActivity
import com.drasalia.teamdifs.models.JUserCounts
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.location.AppUtils

/**
 * loadType is non-null here; any value other than "firstTime" appends a further page.
 */
class CountLeadCallback (val activity: CountLeadActivity, val loadType: String): Callback<JUserCounts> {

    override fun onResponse(call: Call<JUserCounts>, response: Response<JUserCounts>){
        // Loaders stop on every reply, before any branch is chosen.
        activity.disableLoaders()
        if (response.isSuccessful){
            // The status is matched ignoring case.
            if (AppUtils.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals("success", true)) {
                activity.isDataLoaded = true
                if (response.body() != null && response.body()!!.userList != null) {
                    // A page with fewer than 10 items is the last one
                    if (response.body()!!.userList!!.size == 0){
                        activity.allItemLoaded = true
                    } else if (response.body()!!.userList!!.size < 10) {
                        activity.allItemLoaded = true
                    } else if (response.body()!!.userList!!.size == 10) {
                        activity.allItemLoaded = false
                    }
                    // Clearing first keeps a refresh from showing the old rows twice.
                    if (loadType == "firstTime" && activity.userList != null) {
                        AppUtils.clearAndRefresh(activity.userList, activity.adapter)
                    }
                    if (AppUtils.isListNotEmpty(response.body()!!.userList!!)) {
                        activity.userList?.addAll(response.body()!!.userList!!)
                    }
                    if (AppUtils.isListNotEmpty(activity.userList)) {
                        if (loadType == "firstTime") {
                            // A new adapter is attached only on a first load; later pages rely on
                            // notifyDataSetChanged below.
                            activity.adapter = CountAdapter(activity, activity.userList!!, activity.nxtCatName, activity.loginUserType, activity.pageType)
                            activity.recyclerView?.adapter = activity.adapter
                        } else {
                            activity.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            } else if (AppUtils.isNotEmpty(response.body()!!.message)) {
                AppUtils.showToast(activity, response.body()!!.message)
            }
        } else {
            // Non-2xx replies leave userList and allItemLoaded untouched.
            AppUtils.handleHttpError(activity, response.code(), false)
        }
        // Runs after every branch, as onFailure also does.
        activity.disableProgressBar()
        activity.hideRecyclerView()
    }

    override fun onFailure(call: Call<JUserCounts>, t: Throwable) {
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, t)
    }
}
