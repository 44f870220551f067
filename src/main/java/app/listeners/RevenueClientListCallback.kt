/*
 * Applies a Retrofit reply for a page of clients to RevenueClientListActivity, changing its
 * fields, adapter and views directly. A case-insensitive "success" status sets allItemLoaded from
 * the page size and adds the page to activity.clientList. loadType then picks between a new
 * ClientListAdapter built with the activity's catType and a refresh of the current adapter. Other
 * statuses show the server message, HTTP errors go to handleHttpError, and every path turns the
 * loaders and progress bar off.
 */
package app.listeners

import app.adapters.ClientListAdapter
import app.location.AppUtils as AppUtils2
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.RevenueClientListActivity
import com.drasalia.teamdifs.models.JClients
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * loadType equal to "firstTime" resets through clearAndRefresh and replaces the adapter; every
 * other value appends and calls notifyDataSetChanged.
 */
class RevenueClientListCallback(private val activity: RevenueClientListActivity, private val loadType: String) : Callback<JClients> {
    override fun onFailure(call: Call<JClients>, t: Throwable?) {
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        // t is declared nullable but is unwrapped with !!, so a null throwable throws here after
        // the indicators are already off.
        AppUtils2.showErrorMessage(activity, t!!)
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
                // Page sizes above 10 leave allItemLoaded unchanged, while 0 to 9 set it true; for
                // example, a page of 3 marks the list complete.
                if (response.body() != null && response.body()!!.clientList != null ) {
                    // a page holds up to 10 items; a shorter page means the end of the list
                    if (response.body()!!.clientList!!.size == 0) activity.allItemLoaded = true
                    else if (response.body()!!.clientList!!.size == 10) activity.allItemLoaded = false
                    else if (response.body()!!.clientList!!.size in 0..9) activity.allItemLoaded =
                        true
                    // Runs before the addAll below, so whatever clearAndRefresh does to the old
                    // list and adapter happens before the new page is appended.
                    if (loadType == "firstTime" && activity.clientList != null) AppUtils2.clearAndRefresh(activity.clientList,
                        activity.adapter
                    )
                    if (AppUtils2.isListNotEmpty(response.body()!!.clientList!!)) {
                        activity.clientList?.addAll(response.body()!!.clientList!!)
                    }
                    if (AppUtils2.isListNotEmpty(activity.clientList)) {
                        if (loadType == "firstTime") {
                            activity.adapter =
                                ClientListAdapter(activity, activity.clientList, activity.catType)
                            // The new adapter wraps the same clientList instance, so later pages
                            // added to it appear through notifyDataSetChanged.
                            activity.recyclerView?.setAdapter(activity.adapter)
                        } else {
                            activity.adapter?.notifyDataSetChanged()
                        }
                    }
                }
                activity.disableProgressBar()
                activity.hideRecyclerView()
                // Returning here keeps the success path from reaching the message toast, which is
                // only for non-success statuses.
                return
            }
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
