/*
 * Handles one page of the incentive list for IncentiveListActivity. Loaders are turned off first.
 * On a success status the page size sets whether more pages remain, the list is replaced on a
 * first load or appended to on later ones, and then the adapter is built or refreshed. Every path,
 * failure included, ends with disableProgressBar and hideRecyclerView, and a success returns early
 * so they run only once.
 */
package app.listeners

import app.adapters.IncentiveAdapter
import app.location.AppUtils
import com.drasalia.teamdifs.activities.IncentiveListActivity
import com.drasalia.teamdifs.models.JIncentives
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IncentiveListCallback(val activity: IncentiveListActivity, val loadMode: String?) : Callback<JIncentives> {

    override fun onResponse(call: Call<JIncentives>, response: Response<JIncentives>) {
        activity.disableLoaders()
        if (response.isSuccessful) {
            // An empty body (null) is neither a success nor a message, so it ends at the shared tail.
            if (AppUtils.isNotEmpty(response.body()?.status) && response.body()!!.status.equals("success", ignoreCase = true)) {
                // isDataLoaded is set on any success status, even when the page list itself is
                // null.
                activity.isDataLoaded = true
                if (response.body() != null) {
                    if (response.body()!!.incentiveList != null) {
                        // A full page holds 10 items; a shorter page is the last one
                        if (response.body()!!.incentiveList!!.size == 0) {
                            activity.allItemLoaded = true
                        } else if (response.body()!!.incentiveList!!.size < 10) {
                            activity.allItemLoaded = true
                        } else if (response.body()!!.incentiveList!!.size == 10) {
                            activity.allItemLoaded = false
                        }
                        // Clearing comes before addAll, so a first load replaces the old rows
                        // instead of adding to them; any other loadMode keeps them.
                        if (loadMode != null && loadMode == "firstTime" && activity.incentiveList != null) {
                            AppUtils.clearAndRefresh(activity.incentiveList, activity.adapter)
                        }
                        if (AppUtils.isListNotEmpty(response.body()!!.incentiveList)) {
                            activity.incentiveList?.addAll(response.body()!!.incentiveList!!)
                        }
                        if (AppUtils.isListNotEmpty(activity.incentiveList)) {
                            // A first load attaches a new adapter over the merged list, and later
                            // pages only notify the existing one. When the merged list is empty,
                            // neither happens.
                            if (loadMode == "firstTime") {
                                activity.adapter = IncentiveAdapter(activity, activity.incentiveList)
                                activity.recyclerView?.adapter = activity.adapter
                            } else {
                                activity.adapter?.notifyDataSetChanged()
                            }
                        }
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

    override fun onFailure(call: Call<JIncentives>, t: Throwable) {
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, t)
    }
}
