/*
 * Handles the Retrofit reply for one page of user counts and writes the result into
 * CountClientActivity's shared fields. On a success status it sets isDataLoaded and sets
 * allItemLoaded from the page size, which CountClientScrollListener checks before asking for more.
 * On a "firstTime" load it clears the list and builds a new CountAdapter; on any other load it
 * appends to the list and notifies the existing adapter. Other statuses show the server message,
 * and HTTP errors go to AppUtils.handleHttpError.
 */
package app.listeners

import app.adapters.CountAdapter
import com.drasalia.teamdifs.activities.CountClientActivity
import com.drasalia.teamdifs.models.JUserCounts
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.location.AppUtils

/**
 * Any loadType other than "firstTime", including null, is treated as a follow-up page that appends
 * to the existing list.
 */
class CountClientCallback (val activity: CountClientActivity, val loadType: String?): Callback<JUserCounts> {

    override fun onResponse(call: Call<JUserCounts>, response: Response<JUserCounts>){
        // Loaders are switched off before any branch runs, so they stop on every reply, whatever
        // its outcome.
        activity.disableLoaders()
        if (response.isSuccessful){
            // The status is compared ignoring case, so "SUCCESS" also counts as success.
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
                    // Clearing before the append means a refresh replaces the rows instead of
                    // adding a second copy of them.
                    if (loadType == "firstTime" && activity.userList != null) {
                        AppUtils.clearAndRefresh(activity.userList, activity.adapter)
                    }
                    if (AppUtils.isListNotEmpty(response.body()!!.userList!!)) {
                        activity.userList?.addAll(response.body()!!.userList!!)
                    }
                    if (AppUtils.isListNotEmpty(activity.userList)) {
                        if (loadType == "firstTime") {
                            // Only a first load creates and attaches an adapter; later pages reuse
                            // it through notifyDataSetChanged below.
                            activity.adapter = CountAdapter(activity, activity.userList!!, activity.nxtCatName, activity.loginUserType, activity.pageType, activity.strFromDate, activity.strToDate)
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
            // This branch runs for any non-2xx code, so none of the list state above is touched.
            AppUtils.handleHttpError(activity, response.code(), false)
        }
        // These calls run after every branch of onResponse, matching what onFailure does when no
        // response arrives.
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
