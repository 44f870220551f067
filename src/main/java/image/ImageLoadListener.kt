package image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import api.ApiClient
import api.ApiService
import api.typed
import app.location.AppUtils
import app.location.DialogDismissCallback
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.LoginActivity
import com.drasalia.teamdifs.activities.NewPwdActivity
import com.drasalia.teamdifs.activities.SplashActivity
import com.drasalia.teamdifs.models.JStatus
import com.drasalia.teamdifs.models.JVersion
import params.ParamUtils
import params.RequestParams
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reply handler chosen by kind: 10 is the splash screen's version check (target the
 * SplashActivity, extra its Context); 9 is the password change (target the NewPwdActivity, extra
 * the flow type "changePwd" or "forgotPwd"); 0 (made with an activity and its progress layout)
 * sends an added lead or remark through load/post/submit and calls the dismiss callback on success.
 */
class ImageLoadListener(val kind: Int, val target: Any?, val extra: Any?) : Callback<Any?> {

    constructor(activity: Activity, progress: LinearLayout?) : this(0, activity, progress)

    private var dismissCallback: DialogDismissCallback? = null

    /**
     * Sends addLead ("lead") or addRemark (any other type) with the session keys and userCode.
     * Offline, a toast is shown and nothing is sent.
     */
    fun load(userCode: String?, type: String, params: RequestParams, callback: DialogDismissCallback) {
        val activity = target as Activity
        if (!AppUtils.isNetworkAvailableOrToast(activity)) return
        dismissCallback = callback
        ParamUtils.addTime(params, "time")
        params.put("uMob", App.getApp()?.userMobile ?: "")
        params.put("uUcode", App.getApp()?.userCode ?: "")
        params.put("param", App.getApp()?.userToken ?: "")
        params.put("userCode", userCode ?: "")
        val service = ApiClient.getClient().create(ApiService::class.java)
        AppUtils.showView(extra as LinearLayout?)
        if (type == "lead") service.addLead(params).enqueue(typed()) else service.addRemark(params).enqueue(typed())
    }

    fun post(userCode: String?, type: String, params: RequestParams, callback: DialogDismissCallback) =
        load(userCode, type, params, callback)

    fun submit(userCode: String?, type: String, params: RequestParams, callback: DialogDismissCallback) =
        load(userCode, type, params, callback)

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (kind == 9) {
            onPasswordReply(target as NewPwdActivity, response)
            return
        }
        if (kind == 0) {
            val activity = target as Activity
            AppUtils.hideView(extra as LinearLayout?)
            val reply = response.body() as JStatus?
            if (!response.isSuccessful || reply == null) {
                AppUtils.handleHttpError(activity, response.code(), false)
            } else if (reply.status.equals("success", true)) {
                AppUtils.showToast(activity, reply.message)
                dismissCallback?.onDismiss()
            } else {
                AppUtils.showToast(activity, reply.message)
            }
            return
        }
        val splash = target as SplashActivity
        val version = response.body() as JVersion?
        if (version == null) {
            AppUtils.handleHttpError(splash, response.code(), false)
            return
        }
        splash.versionUpdate = version.version?.toIntOrNull()
        splash.inMaintenance = version.inmaintance?.toIntOrNull()
        // "1" puts the app under maintenance: only Exit is offered.
        if (version.inmaintance == "1") {
            splash.showMaintainanceSnakbar(extra as Context)
        } else {
            splash.createAndStartThread()
        }
    }

    /**
     * Success shows the server's message, then goes back to the profile (changePwd) or to a fresh
     * login screen (forgotPwd).
     */
    private fun onPasswordReply(activity: NewPwdActivity, response: Response<Any?>) {
        AppUtils.hideView(activity.llProgressBar)
        val reply = response.body() as JStatus?
        if (!response.isSuccessful || reply == null) {
            AppUtils.handleHttpError(activity, response.code(), extra == "forgotPwd")
        } else if (reply.status.equals("success", true)) {
            AppUtils.showToast(activity, reply.message)
            if (extra == "forgotPwd") {
                activity.startActivity(
                    Intent(activity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
            activity.finish()
        } else {
            AppUtils.showToast(activity, reply.message ?: activity.resources.getString(R.string.error_occurred))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        if (kind == 9) AppUtils.hideView((target as NewPwdActivity).llProgressBar)
        if (kind == 0) AppUtils.hideView(extra as LinearLayout?)
        AppUtils.showErrorMessage(target as Context, t)
    }
}
