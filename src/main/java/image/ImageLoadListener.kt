package image

import android.content.Context
import android.content.Intent
import app.location.AppUtils
import com.drasalia.teamdifs.activities.LoginActivity
import com.drasalia.teamdifs.activities.NewPwdActivity
import com.drasalia.teamdifs.activities.SplashActivity
import com.drasalia.teamdifs.models.JStatus
import com.drasalia.teamdifs.models.JVersion
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reply handler chosen by kind: 10 is the splash screen's version check (target the
 * SplashActivity, extra its Context); 9 is the password change (target the NewPwdActivity, extra
 * the flow type "changePwd" or "forgotPwd").
 */
class ImageLoadListener(val kind: Int, val target: Any?, val extra: Any?) : Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (kind == 9) {
            onPasswordReply(target as NewPwdActivity, response)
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
            AppUtils.showToast(activity, reply.message ?: activity.resources.getString(2131951965))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        if (kind == 9) AppUtils.hideView((target as NewPwdActivity).llProgressBar)
        AppUtils.showErrorMessage(target as Context, t)
    }
}
