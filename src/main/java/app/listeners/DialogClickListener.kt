/*
 * Handles a dialog button according to its code. Code 0 cancels the dialog, switches
 * ForgotPwdActivity to OTP entry and starts verification with its countdown; any other code
 * finishes the capture manager's activity.
 */
package app.listeners

import android.content.DialogInterface
import com.drasalia.teamdifs.activities.ForgotPwdActivity

class DialogClickListener(private val target: Any, private val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (code) {
            0 -> {
                val activity = target as ForgotPwdActivity
                di.cancel()
                activity.showHideMobileView(ForgotPwdActivity.VIEW_OTP)
                // strMobile must be set before this dialog is shown, or the !! fails.
                activity.startPhoneNumberVerification(activity.strMobile!!)
                activity.startCountDownTimer()
                activity.setLblVeriCodeMobile()
                activity.otpView?.requestFocus()
                
            }

            else -> {
                (target as j1.CaptureManager).activity.finish()
            }
        }
    }
}
