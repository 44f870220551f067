/*
 * Applies a Retrofit reply holding a page of user counts to CountClient2Activity. Failures and
 * non-success replies stop the loaders and progress bar and report the error, the HTTP error or
 * the server message. A success reply appends userList to the activity's list and sets
 * allItemLoaded for paging. When loadType is "firstTime" the list is cleared and a fresh
 * UserCountAdapter2 is attached; otherwise the existing adapter is notified. The list, adapter and
 * paging flags are shared with CountClient2ScrollListener, which requests further pages.
 */
package app.listeners

import app.adapters.UserCountAdapter2
import app.location.AppUtils

import com.drasalia.teamdifs.activities.CountClient2Activity
import com.drasalia.teamdifs.models.JUserCounts
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CountClient2Callback

   (@JvmField val activity: CountClient2Activity, @JvmField val loadType: String?) : Callback<JUserCounts> {
    override fun onFailure(call: Call<JUserCounts?>, t: Throwable) {
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, t)
    }

    override fun onResponse(call: Call<JUserCounts?>, response: Response<JUserCounts?>) {
        activity.disableLoaders()
        if (response.isSuccessful) {
            if (AppUtils.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals("success", true)) {
                activity.isDataLoaded = true
                if (response.body() != null && response.body()!!.userList != null) {
                    // With 10 as the page size, a reply of 0 or 4 users ends paging and exactly 10
                    // keeps it open. More than 10 leaves the flag unchanged.
                    if (response.body()!!.userList!!.size == 0) {
                        activity.allItemLoaded = true
                    } else if (response.body()!!.userList!!.size < 10) {
                        activity.allItemLoaded = true
                    } else if (response.body()!!.userList!!.size == 10) {
                        activity.allItemLoaded = false
                    }
                    // Only a first load clears the list first, so "loadMore" pages are added after
                    // the items already shown.
                    if (loadType == "firstTime" && activity.userList != null) {
                        AppUtils.clearAndRefresh(activity.userList, activity.adapter)
                    }
                    if (AppUtils.isListNotEmpty(response.body()!!.userList)) {
                        if (activity.userList != null) {
                            activity.userList?.addAll(response.body()!!.userList!!)
                        }
                    }
                    if (AppUtils.isListNotEmpty(activity.userList)) {
                        // A first load builds a new adapter from the activity's login type, page
                        // type, category and status. A later page only notifies the adapter
                        // already attached.
                        if ("firstTime" == loadType) {
                            activity.adapter = UserCountAdapter2(activity, activity.userList, activity.loginUserType, activity.pageType, activity.catType, activity.status)
                            if (activity.recyclerView != null) activity.recyclerView!!.setAdapter(activity.adapter)
                        } else {
                            if (activity.adapter != null) activity.adapter?.notifyDataSetChanged()
                        }
                    }
                }
                activity.disableProgressBar()
                activity.hideRecyclerView()
                // The early return skips the shared cleanup below, which this path has already
                // run.
                return
            } else if (AppUtils.isNotEmpty(response.body()!!.message)) {
                AppUtils.showToast(activity, response.body()!!.message)
            }
        } else {
            AppUtils.handleHttpError(activity, response.code(), false)
        }
        activity.disableProgressBar()
        activity.hideRecyclerView()
    }

}
