package app.listeners

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.ApiService
import app.attendance.AttendanceCallback
import app.attendance.AttendanceFragment
import app.imagepicker.CropPermissionListener
import app.imagepicker.FilePickerDialog
import app.location.AppUtils
import com.drasalia.teamdifs.App
import com.karumi.dexter.Dexter
import com.yalantis.ucrop.UCrop
import params.ParamUtils
import params.RequestParams

/**
 * Work posted to the main looper, chosen by kind. Kind 1 loads one page of the approval list
 * (getPendingAttendance) for an AttendanceFragment (first), with the request type (second) and
 * load mode (third, "firstTime" or "loadMore") handed to AttendanceCallback. Kind 2 asks for the
 * media-read permission (first) and then starts the crop (third) from the picker sheet (second).
 */
class FetchTask(
    private val activity: Activity,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> fetchPendingAttendance(first as AttendanceFragment, second as String, third as String)
            2 -> Dexter.withContext(activity)
                .withPermissions(first as String)
                .withListener(CropPermissionListener(second as FilePickerDialog, activity as FragmentActivity, third as UCrop))
                .check()
        }
    }

    private fun fetchPendingAttendance(fragment: AttendanceFragment, requestType: String, loadMode: String) {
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
        params.put("userCode", fragment.userCode)
        params.put("ubmFk", fragment.ubmFk)
        params.put("uroleFk", fragment.uroleFk)
        params.put("sDate", fragment.fromDate)
        params.put("eDate", fragment.toDate)
        params.put("cType", fragment.status)
        if (AppUtils.isNotEmpty(fragment.uroleFk)) {
            params.put("type", AppUtils.getRoleNameById(fragment.uroleFk.toIntOrNull()) ?: "")
        }
        params.put("search", fragment.searchText)
        // A first load starts at offset 0; each further page starts after the rows already held.
        fragment.scrollTarget = if (loadMode == "firstTime") 0 else fragment.attendanceItems.size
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
