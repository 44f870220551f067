package image

import android.content.Context
import app.location.AppUtils
import com.drasalia.teamdifs.activities.SplashActivity
import com.drasalia.teamdifs.models.JVersion
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reply handler chosen by kind: 10 is the splash screen's version check (target the
 * SplashActivity, extra its Context).
 */
class ImageLoadListener(val kind: Int, val target: Any?, val extra: Any?) : Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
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

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        AppUtils.showErrorMessage(target as Context, t)
    }
}
