/*
 * Applies a search reply to SearchActivity, paging the results into activity.clientList and the
 * recycler view. A "success" status, matched ignoring case, sets allItemLoaded from the page size
 * and adds the results. Then either a new ClientListAdapter with an empty category string is
 * attached, or the existing one is refreshed. Other replies show a toast or go to handleHttpError.
 * Unlike the success and error paths, onFailure does not call disableProgressBar.
 */
package app.listeners

import app.adapters.ClientListAdapter
import app.location.AppUtils as AppUtils2
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.SearchActivity
import com.drasalia.teamdifs.models.JClients
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * With loadType "firstTime", old results go through clearAndRefresh and a new adapter is set; any
 * other value appends to the current results.
 */
class SearchCallback(private val activity: SearchActivity, private val loadType: String) : Callback<JClients> {
    override fun onFailure(call: Call<JClients>, t: Throwable?) {
        activity.disableLoaders()
        activity.hideRecyclerView()
        // A cancelled call still clears the loaders and hides the list, but shows no error
        // message.
        if (!call.isCanceled) {
            AppUtils2.showErrorMessage(activity, t!!)
        }
    }

    override fun onResponse(call: Call<JClients>, response: Response<JClients>) {
        activity.disableLoaders()
        if (response.isSuccessful) {
            if (AppUtils2.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals(
                    "success",
                    true
                )
            ) {
                activity.isDataLoaded = true
                App.getInstance()?.loggedIn = false
                // Results beyond 10 in one page match no size check below, so allItemLoaded keeps
                // its earlier value.
                if (response.body() != null && response.body()!!.clientList != null ) {
                    // a page holds up to 10 items; a shorter page means the end of the list
                    if (response.body()!!.clientList!!.size == 0) activity.allItemLoaded = true
                    else if (response.body()!!.clientList!!.size == 10) activity.allItemLoaded = false
                    else if (response.body()!!.clientList!!.size in 0..9) activity.allItemLoaded =
                        true
                    if (loadType == "firstTime" && activity.clientList != null) AppUtils2.clearAndRefresh(activity.clientList,
                        activity.adapter
                    )
                    if (AppUtils2.isListNotEmpty(response.body()!!.clientList!!)) {
                        activity.clientList?.addAll(response.body()!!.clientList!!)
                    }
                    // If the merged result list is empty, no adapter is created or notified.
                    if (AppUtils2.isListNotEmpty(activity.clientList)) {
                        if (loadType == "firstTime") {
                            activity.adapter =
                                ClientListAdapter(activity, activity.clientList, "")
                            activity.recyclerView?.setAdapter(activity.adapter)
                        } else {
                            activity.adapter?.notifyDataSetChanged()
                        }
                    }
                }
                activity.disableProgressBar()
                activity.hideRecyclerView()
                return
            }
            // Reached only for a non-success status; an empty message shows nothing.
            if (AppUtils2.isNotEmpty(response.body()!!.message)) {
                AppUtils2.showToast(activity, response.body()!!.message)
            }
        } else {
            AppUtils2.handleHttpError(activity, response.code(), false)
        }
        activity.disableProgressBar()
        activity.hideRecyclerView()
    }
}
