/*
 * Handles the Retrofit reply for one page of clients in ClientList2Activity, writing every outcome
 * straight into the activity's public fields and views. On a "success" status it updates
 * allItemLoaded from the page size, merges the page into activity.clientList, then builds a new
 * ClientListAdapter or refreshes the existing one, depending on loadType. Failures, non-success
 * statuses and HTTP errors instead surface a message. Each path switches off the activity's
 * loaders and progress bar and calls hideRecyclerView.
 */
package app.listeners

import app.adapters.ClientListAdapter
import app.location.AppUtils as AppUtils2
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.ClientList2Activity
import com.drasalia.teamdifs.models.JClients
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Only the exact string "firstTime" passes clientList and adapter to clearAndRefresh and creates a
 * new adapter; any other loadType appends the page and notifies the existing adapter.
 */
class ClientList2Callback(private val activity: ClientList2Activity, private val loadType: String) : Callback<JClients> {
    override fun onFailure(call: Call<JClients>, t: Throwable) {
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils2.showErrorMessage(activity, t)
    }

    override fun onResponse(call: Call<JClients>, response: Response<JClients>) {
        activity.disableLoaders()
        if (response.isSuccessful) {
            // The match ignores case, so "SUCCESS" also counts; any other status falls through to
            // the toast below.
            if (AppUtils2.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals(
                    "success",
                    true
                )
            ) {
                activity.isDataLoaded = true
                App.getInstance()?.loggedIn = false
                // A page larger than 10 matches none of the size checks below and leaves
                // allItemLoaded as it was. For example, 4 items set it true and 10 set it false.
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
                    // The adapter is only touched when the merged list has items, so an empty
                    // first page leaves the old adapter attached.
                    if (AppUtils2.isListNotEmpty(activity.clientList)) {
                        if (loadType == "firstTime") {
                            activity.adapter = ClientListAdapter(activity, activity.clientList, activity.catType)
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
