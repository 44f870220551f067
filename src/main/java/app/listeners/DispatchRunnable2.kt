/*
 * Runs one of several UI or session actions chosen by an integer, casting the untyped target to
 * whatever type that action needs. A target of the wrong type for its id throws ClassCastException
 * at run time. Ids with no branch of their own, such as 6 or 9, all go to the else case.
 */
package app.listeners

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import app.dispatch.DispatchHandler
import app.executors.TaskExecutor
import app.location.AppUtils
import app.runnables.DispatchTask
import app.visibility.ButtonVisibility
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.activities.ClientDetailActivity
import com.drasalia.teamdifs.activities.LoginActivity
import com.drasalia.teamdifs.activities.MainActivity
import com.drasalia.teamdifs.activities.PlayAudio
import com.drasalia.teamdifs.activities.ProfileActivity
import com.drasalia.teamdifs.models.User
import com.journeyapps.barcodescanner.BarcodeView
import kotlin.jvm.internal.Ref

/**
 * [Runnable] that runs one of several actions on [target];
 * [dispatchId] selects which action is run.
 */
class DispatchRunnable2(
    private val target: Any,
    private val dispatchId: Int
) : Runnable {
    override fun run() {
        when (dispatchId) {
            0  -> ClientDetailActivity.invokeCheckNetwork(target as ClientDetailActivity)
            1  -> (target as LoginActivity).checkNetwork()
            2  -> MainActivity.checkNetworkCallback(target as MainActivity)
            3  -> PlayAudio.startPlayback(target as PlayAudio)
            4  -> (target as ProfileActivity).showFilePicker()
            5  -> (target as ComponentActivity).invalidateOptionsMenu()
            7  -> (target as OnBackPressedDispatcher).onBackPressed()
            12 -> { handleUserCallback(target) }
            // The BarcodeView arrives wrapped in a Ref.ObjectRef, not as the target itself.
            13 -> { ((target as Ref.ObjectRef<*>).element as BarcodeView).resume() }
            14 -> {
                // isAlreadyHidden is cleared before resetCycles runs on the same controller.
                val inst = (target as ButtonVisibility).controller
                inst.isAlreadyHidden = false
                inst.resetCycles()
            }
            else -> {
                // In the fallback, the target must be a DispatchHandler whose executor is a
                // TaskExecutor. The task it queues is always built with the fixed value 8,
                // whatever dispatchId was.
                val handler = target as DispatchHandler
                (handler.executor as TaskExecutor).execute(DispatchTask(handler, 8))
            }
        }
    }

    /** Marks the session as logged in and stores [raw] as the current user. */
    private fun handleUserCallback(raw: Any) {
        // The login flag is written to preferences before the user is saved locally and to the
        // session helper.
        val user = raw as User
        AppUtils.prefs.edit().putBoolean("IsLogin", true).apply()
        AppUtils.saveUser(user)
        App.helper.getInstance()!!.saveUserSession(user)
    }
}
