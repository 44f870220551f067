/*
 * Receives Firebase phone-verification events for ForgotPwdActivity and passes their results to
 * it. The verification id and resend token are stored on the activity, an automatically read code
 * is written into its OTP view, and two kinds of failure get a toast.
 */
package app.listeners

import app.location.AppUtils
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.ForgotPwdActivity
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

class ForgotPwdVerificationCallbacks(val activity: ForgotPwdActivity) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
        activity.mVerificationId = verificationId
        activity.mResendToken = token
    }

    override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
        // smsCode may be null, for instance on instant verification; the OTP view is then left as
        // it is.
        if (AppUtils.isNotEmpty(phoneAuthCredential.smsCode)) {
            activity.otpView?.text = phoneAuthCredential.smsCode.toString()
        }
    }

    override fun onVerificationFailed(e: FirebaseException) {
        // Failures of any other type are not shown to the user.
        if (e is FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(activity, activity.resources.getString(R.string.inv_ver_code))
        } else if (e is FirebaseTooManyRequestsException) {
            AppUtils.showToast(activity, activity.resources.getString(R.string.sms_quota_reached))
        }
    }

}
