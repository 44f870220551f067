/*
 * Startup screen that clears Glide's memory and disk caches, then checks the network. With a
 * connection, it sends a version-check request whose response goes to an ImageLoadListener holding
 * this activity. Without one, it shows an indefinite snackbar whose Retry action reaches
 * retryConnectionCheck through a ClickDispatcher. Retry repeats the same check, so the snackbar
 * comes back until a connection is found. The companion function exists so that code outside the
 * activity can call the private versionChecker through an activity reference.
 */
package com.drasalia.teamdifs.activities

import android.content.Context
import android.view.View
import app.listeners.ClickDispatcher
import api.typed
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import api.ApiService
import com.bumptech.glide.Glide
import com.drasalia.teamdifs.R
import com.google.android.material.snackbar.Snackbar
import image.ImageLoadListener
import kotlin.system.exitProcess
import app.location.AppUtils
import app.location.AppUtils as AppUtils2
import params.RequestParams

class SplashActivity : AppCompatActivity() {
    /**
     * These three hold version and maintenance values as nullable Ints starting at 0. Nothing in
     * this class reads or writes them.
     */
    var versionUpdate: Int? = 0
    var currentVersion: Int? = 0
    var inMaintenance: Int? = 0

    fun createAndStartThread() {
        // Waits 3000 ms, then opens the main screen if "IsLogin" is stored, or the login screen if
        // not, unless the user has left the splash by then. The splash is finished so Back cannot
        // return to it.
        Handler().postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            if (AppUtils.prefs.getBoolean("IsLogin", false)) {
                startActivity(Intent(this, SelfMainActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            finish()
        }, 3000)
    }

    private fun checkNetwork(context: Context) {
        if (AppUtils2.isNetworkAvailable(context)) versionChecker(
            context
        ) else {
            val connAlert = context.resources.getString(R.string.connectionAlert)
            showSnakbarWithAction(context, connAlert)
        }
    }

    /**
     * The snackbar cannot time out. Its only action, Exit, finishes the activity and then ends the
     * whole process with exit code 0, not just this screen.
     */
    fun showMaintainanceSnakbar(context: Context) {
        Snackbar.make(
            window.findViewById(android.R.id.content),
            context.resources.getString(R.string.maintenance),
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(
                context.resources.getString(R.string.exit)
            ) {
                finish()
                exitProcess(0)
            }
            .show()
    }

    /**
     * The message is passed on to the retry handler so a failed retry can show the same text
     * again.
     */
    fun showSnakbarWithAction(context: Context, msg: String) {
        Snackbar.make(
            window.findViewById(android.R.id.content),
            msg,
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(
                context.resources.getString(R.string.retry),
                ClickDispatcher(context, this, msg, 6)
            )
            .show()
    }

    private fun versionChecker(context: Context) {
        // The current time in milliseconds is sent with each request, so no two version checks
        // carry the same parameters.
        val params = RequestParams()
        params.put("time", System.currentTimeMillis().toString())
        params.put("param", "YOUR_API_PARAM")
        val loader = ImageLoadListener(10, this, context)
        val call = ApiClient.getClient().create(ApiService::class.java).versionCheck(params)
        // typed() adapts the listener to the Retrofit callback type. The request runs
        // asynchronously.
        call.enqueue(loader.typed())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The memory cache is cleared here on the main thread, before the network check starts.
        Glide.get(this).clearMemory()
        // Glide's disk cache may only be cleared off the main thread
        AsyncTask.execute { Glide.get(this).clearDiskCache() }
        checkNetwork(this)
    }

    companion object {
        /** The Retry action of the no-network snackbar. */
        @JvmStatic
        fun retryConnectionCheck(context: Context, activity: SplashActivity, msg: String, v: View?) {
            // Runs the same two branches as checkNetwork, through the passed activity, which lets
            // the private versionChecker be reached from outside.
            if (AppUtils.isNetworkAvailable(context)) {
                activity.versionChecker(context)
            } else {
                activity.showSnakbarWithAction(context, msg)
            }
        }
    }
}
