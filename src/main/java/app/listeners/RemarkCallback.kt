/*
 * Handles the Retrofit reply for a lead's remark list and updates LeadRemarkListActivity with it.
 * Both outcomes first turn off the loaders. A failure shows the throwable as an error message. A
 * body whose status equals "success", ignoring case, marks the data loaded and fills the list.
 * Each path ends by calling hideRecyclerView.
 */
package app.listeners

import app.adapters.RemarkAdapter
import app.location.AppUtils
import com.drasalia.teamdifs.activities.LeadRemarkListActivity
import com.drasalia.teamdifs.models.JRemarks
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RemarkCallback(private val activity: LeadRemarkListActivity?) :
    Callback<JRemarks?> {
    override fun onFailure(call: Call<JRemarks?>, t: Throwable?) {
        activity!!.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, t!!)
    }

    override fun onResponse(call: Call<JRemarks?>, result: Response<JRemarks?>) {
        activity!!.disableLoaders()
        if (result.isSuccessful) {
            if (AppUtils.isNotEmpty(result.body()!!.status) && result.body()!!.status.equals(
                    "success",
                    true
                )
            ) {
                activity.isDataLoaded = true
                if (result.body() != null && result.body()!!.remarkList != null) {
                    // A "firstTime" request clears the rows already held, so it replaces the list,
                    // while other requests append to it.
                    if (activity.type == "firstTime" && activity.remarkList != null) {
                        AppUtils.clearAndRefresh(
                            activity.remarkList,
                            activity.adapter
                        )
                    }
                    if (AppUtils.isListNotEmpty(result.body()!!.remarkList!!)) {
                        activity.remarkList?.addAll(result.body()!!.remarkList!!)
                    }

                    // A new RemarkAdapter is built over the whole list each time and set on the
                    // recycler view.
                    if (AppUtils.isListNotEmpty(activity.remarkList)) {
                        activity.adapter = RemarkAdapter(activity, activity.remarkList)
                        activity.recyclerView?.setAdapter(activity.adapter)
                    }
                }
                activity.hideRecyclerView()
                return
            }
            // For a non-success status, the server message is shown as a toast when it is present.
            if (AppUtils.isNotEmpty(result.body()!!.message)) {
                AppUtils.showToast(activity, result.body()!!.message)
            }
        } else {
            AppUtils.handleHttpError(activity, result.code(), false)
        }
        activity.hideRecyclerView()
    }
}
