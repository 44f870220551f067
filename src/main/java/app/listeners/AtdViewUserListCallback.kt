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
        val ctx = activity
        ctx.disableProgressBar()
        ctx.disableLoaders()
        ctx.hideRecyclerView()
        AppUtils.showErrorMessage(ctx, throwable)
    }

    override fun onResponse(
        call: Call<JUsers>,
        result: Response<JUsers>
    ) {
        val ctx = activity
        // Loaders are turned off on every outcome. The progress bar and list visibility are
        // handled at each exit.
        ctx.disableLoaders()

        if (result.isSuccessful) {
            if (AppUtils.isNotEmpty(result.body()!!.status)
                && result.body()!!.status.equals(
                    "success",
                    true
                )
            ) {
                ctx.isDataLoaded = true
                App.helper.getInstance()!!.apply { loggedIn = false }

                // ---- pagination edge-cases ----
                if (result.body() != null && result.body()?.userList != null) {
                    // A page holds at most 10 users. An empty page or one with fewer than 10 marks
                    // the end, and exactly 10 means more may follow. A size above 10 leaves
                    // allItemLoaded unchanged.
                    if (result.body()?.userList!!.isEmpty()) {
                        ctx.allItemLoaded = true
                    } else if (result.body()?.userList!!.size < 10) {
                        ctx.allItemLoaded = true
                    } else if (result.body()?.userList!!.size == 10) {
                        ctx.allItemLoaded = false
                    }

                    // ---- refresh or append ----
                    if (loadType == "firstTime" && ctx.userList != null) {
                        AppUtils.clearAndRefresh(ctx.userList!!, ctx.adapter)
                    }
                    if (AppUtils.isListNotEmpty(result.body()?.userList)) {
                        ctx.userList?.addAll(result.body()!!.userList!!)
                    }
                    if (AppUtils.isListNotEmpty(ctx.userList)) {
                        // The adapter is built only on a first load. Later pages reuse it and just
                        // notify it of the appended items.
                        if (loadType == "firstTime") {
                            ctx.adapter = UserListAdapter2(
                                ctx, ctx.userList,
                                ctx.nxtCatName,
                                ctx.loginUserType,
                                ctx.pageType,
                                ctx.startDate,
                                ctx.endDate
                            )
                            ctx.recyclerView?.setAdapter(ctx.adapter)
                        } else {
                            ctx.adapter?.notifyDataSetChanged()
                        }
                    }
                }
                ctx.disableProgressBar()
                ctx.hideRecyclerView()
                // Return here so a successful response never reaches the message toast below.
                return
            }

            // A response whose status is not "success" may carry a message for the user.
            if (AppUtils.isNotEmpty(result.body()!!.message)) {
                AppUtils.showToast(ctx, result.body()!!.message)
            }
        } else {
            // Non-2xx HTTP codes go to the shared error handler instead.
            AppUtils.handleHttpError(ctx, result.code(), false)
        }
        ctx.disableProgressBar()
        ctx.hideRecyclerView()
    }
}
