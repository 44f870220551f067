/*
 * Handles the server reply for a page of users, either replacing the list on a first load or
 * appending to it for later pages. A success status sets the allItemLoaded flag from the page
 * size. The rows then go into the activity's userList, and the adapter is either created or told
 * to refresh. Every path, failure included, ends by turning off the loaders and progress bar and
 * calling hideRecyclerView.
 */
package app.listeners

import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.AtdViewUserListActivity
import com.drasalia.teamdifs.models.JUsers
import app.adapters.UserListAdapter2
import app.location.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit [Callback] for fetching the user list in [AtdViewUserListActivity].
 */
class AtdViewUserListCallback(
    private val activity: AtdViewUserListActivity,
    private val loadType: String
) : Callback<JUsers> {

    override fun onFailure(call: Call<JUsers>, throwable: Throwable) {
        activity.disableProgressBar()
        activity.disableLoaders()
        activity.hideRecyclerView()
        AppUtils.showErrorMessage(activity, throwable)
    }

    override fun onResponse(
        call: Call<JUsers>,
        result: Response<JUsers>
    ) {
        activity.disableLoaders()

        if (result.isSuccessful) {
            // The status check ignores case, so "SUCCESS" also counts; any other status falls
            // through to showing the body's message.
            if (AppUtils.isNotEmpty(result.body()!!.status)
                && result.body()!!.status.equals(
                    "success",
                    true
                )
            ) {
                activity.isDataLoaded = true
                App.helper.getInstance()!!.apply { loggedIn = false }

                // ---- pagination edge-cases ----
                if (result.body() != null && result.body()?.userList != null) {
                    // Page size is treated as 10. An empty or shorter page, say 7 rows, marks the
                    // end, and exactly 10 means more may follow. A larger page leaves the flag
                    // unchanged.
                    if (result.body()?.userList!!.isEmpty()) {
                        activity.allItemLoaded = true
                    } else if (result.body()?.userList!!.size < 10) {
                        activity.allItemLoaded = true
                    } else if (result.body()?.userList!!.size == 10) {
                        activity.allItemLoaded = false
                    }

                    // ---- refresh or append ----
                    if (loadType == "firstTime" && activity.userList != null) {
                        AppUtils.clearAndRefresh(activity.userList!!, activity.adapter)
                    }
                    if (AppUtils.isListNotEmpty(result.body()?.userList)) {
                        activity.userList?.addAll(result.body()!!.userList!!)
                    }
                    if (AppUtils.isListNotEmpty(activity.userList)) {
                        // The adapter is built only on a first-time load; on later pages a missing
                        // adapter means the safe call does nothing.
                        if (loadType == "firstTime") {
                            activity.adapter = UserListAdapter2(
                                activity, activity.userList,
                                activity.nxtCatName,
                                activity.loginUserType,
                                activity.pageType,
                                activity.startDate,
                                activity.endDate
                            )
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

            if (AppUtils.isNotEmpty(result.body()!!.message)) {
                AppUtils.showToast(activity, result.body()!!.message)
            }
        } else {
            AppUtils.handleHttpError(activity, result.code(), false)
        }
        activity.disableProgressBar()
        activity.hideRecyclerView()
    }
}
