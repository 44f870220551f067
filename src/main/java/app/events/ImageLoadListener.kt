package app.events

import api.ApiClient
import api.ApiService
import app.attendance.AttendanceCallback
import app.attendance.AttendanceFragment
import app.location.AppUtils
import com.drasalia.teamdifs.App
import params.ParamUtils
import params.RequestParams

/**
 * Row actions chosen by kind: 11 is the approval list's approve (status 1) or reject (status 2) of
 * one punch (target the approver's user code, extra the AttendanceFragment); the reply reloads the
 * list through AttendanceCallback.
 */
class ImageLoadListener(val kind: Int, val target: Any?, val extra: Any?) {

    fun onImageLoaded(position: Int, status: Int) {
        when (kind) {
            11 -> {
                val fragment = extra as AttendanceFragment
                val activity = fragment.activity ?: return
                val item = fragment.attendanceItems.getOrNull(position) ?: return
                if (!AppUtils.isNetworkAvailableOrToast(activity)) return
                // The Morning and Evening tabs act on their own punch; the "all" tab on the one
                // still pending, the in punch first.
                val atdType = when {
                    fragment.atdType == "Morning" || fragment.atdType == "Evening" -> fragment.atdType
                    item.atdInStatus == "0" -> "Morning"
                    else -> "Evening"
                }
                val params = RequestParams()
                ParamUtils.addTime(params, "time")
                params.put("uId", App.getInstance()?.userId ?: "")
                params.put("uMob", App.getInstance()?.userMobile ?: "")
                params.put("uUcode", target as String? ?: "")
                params.put("param", App.getInstance()?.userToken ?: "")
                params.put("atdId", item.atdId ?: "")
                params.put("status", status.toString())
                params.put("atdType", atdType)
                AppUtils.showProgress(activity, fragment.progressLayout)
                ApiClient.getClient()
                    .create(ApiService::class.java)
                    .updateStatus(params)
                    .enqueue(AttendanceCallback(fragment, "updateStatus", "firstTime"))
            }
        }
    }
}
