package app.listeners

import android.app.Activity
import api.ApiClient
import api.ApiService
import app.attendance.AttendanceCallback
import app.attendance.AttendanceFragment
import app.location.AppUtils
import com.drasalia.teamdifs.App
import params.ParamUtils
import params.RequestParams

/**
 * Work posted to the main looper, chosen by kind. Kind 1: one page of the approval list
 * (getPendingAttendance) for an AttendanceFragment (target), with the request type (arg1) and
 * load mode (arg2, "firstTime" or "loadMore") handed to AttendanceCallback.
 */
class FetchTask(
    private val activity: Activity,
    private val target: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> fetchPendingAttendance()
        }
    }

    private fun fetchPendingAttendance() {
        val fragment = target as AttendanceFragment
        val requestType = arg1 as String
        val loadMode = arg2 as String
        if (!AppUtils.isNetworkAvailableOrToast(activity)) {
            fragment.resetLoadingState()
            return
        }
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        params.put("uId", App.getInstance()?.userId ?: "")
        params.put("uMob", App.getInstance()?.userMobile ?: "")
        params.put("uUcode", App.getInstance()?.userCode ?: "")
        params.put("param", App.getInstance()?.userToken ?: "")
        params.put("userCode", fragment.fragmentId)
        params.put("ubmFk", fragment.userName)
        params.put("uroleFk", fragment.sessionId)
        params.put("sDate", fragment.fromDate)
        params.put("eDate", fragment.toDate)
        params.put("cType", fragment.status)
        if (AppUtils.isNotEmpty(fragment.sessionId)) {
            params.put("type", AppUtils.getRoleNameById(fragment.sessionId.toIntOrNull()) ?: "")
        }
        params.put("search", fragment.searchText)
        // A first load starts at offset 0; each further page moves on by the page size of 10.
        fragment.scrollTarget = if (loadMode == "firstTime") 0 else fragment.scrollTarget + 10
        params.put("offset", fragment.scrollTarget.toString())
        params.put("limit", "10")
        if (loadMode == "firstTime" && !fragment.refreshing) {
            AppUtils.showProgress(activity, fragment.progressLayout)
        }
        ApiClient.getClient()
            .create(ApiService::class.java)
            .getPendingAttendance(params)
            .enqueue(AttendanceCallback(fragment, requestType, loadMode))
    }
}
