/*
 * Turns a Retrofit reply for a page of clients into changes on ClientListActivity. A failure or a
 * non-success reply switches off the loaders and progress bar and shows the error, the HTTP error
 * or the server message. A success reply appends the page to activity.clientList and sets
 * allItemLoaded for paging. When loadType is "firstTime" the list is cleared and a new adapter is
 * attached; otherwise the existing adapter is notified. The list, adapter and paging flags are
 * shared with ClientListScrollListener, which starts the next "loadMore" request.
 */
package app.listeners

import app.adapters.ClientListAdapter
import app.location.AppUtils

import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.ClientListActivity
import com.drasalia.teamdifs.models.JClients
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClientListCallback

   (@JvmField val activity: ClientListActivity, @JvmField val loadType: String) : Callback<JClients> {
    override fun onFailure(call: Call<JClients?>, t: Throwable) {
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, t)
    }

    override fun onResponse(call: Call<JClients?>, response: Response<JClients?>) {
        activity.disableLoaders()
        if (response.isSuccessful) {
            // A reply counts as success only when status is non-empty and equals "success",
            // ignoring case; any other status falls through to the message toast, or to nothing.
            if (AppUtils.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals("success", true)) {
                activity.isDataLoaded = true
                App.helper.getInstance()?.loggedIn = false
                if (response.body() != null && response.body()!!.clientList != null) {
                    // The code treats 10 as the page size: a page of 0 or, say, 7 marks the end,
                    // and exactly 10 leaves room for more. A page larger than 10 leaves
                    // allItemLoaded as it was.
                    if (response.body()!!.clientList!!.size == 0) {
                        activity.allItemLoaded = true
                    } else if (response.body()!!.clientList!!.size < 10) {
                        activity.allItemLoaded = true
                    } else if (response.body()!!.clientList!!.size == 10) {
                        activity.allItemLoaded = false
                    }
                    // Clearing before the append keeps a first load or a refresh from stacking
                    // onto items already shown.
                    if (loadType == "firstTime" && activity.clientList != null) {
                        AppUtils.clearAndRefresh(activity.clientList, activity.adapter)
                    }
                    if (AppUtils.isListNotEmpty(response.body()!!.clientList)) {
                        if (activity.clientList != null) {
                            activity.clientList?.addAll(response.body()!!.clientList!!)
                        }
                    }
                    if (AppUtils.isListNotEmpty(activity.clientList)) {
                        if ("firstTime" == loadType) {
                            activity.adapter = ClientListAdapter(activity, activity.clientList, activity.catType)
                            if (activity.recyclerView != null) activity.recyclerView!!.adapter = activity.adapter
                        } else {
                            if (activity.adapter != null) activity.adapter!!.notifyDataSetChanged()
                        }
                    }
                }
                activity.disableProgressBar()
                activity.hideRecyclerView()
                // The early return skips the shared cleanup below, which has just run on this
                // path.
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
