/*
 * Handles the reply to the forgot-password send request for ForgotPwdActivity. The progress view
 * is hidden first on every path. A success status stores the returned mobile number, makes sure it
 * starts with +91, and asks in a dialog, titled with the masked number, whether to send. Any other
 * outcome ends in a toast or the shared HTTP error handling.
 */
package app.listeners

import androidx.appcompat.app.AlertDialog
import app.location.AppUtils
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.activities.ForgotPwdActivity
import com.drasalia.teamdifs.models.JStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPwdSendCallback(val activity: ForgotPwdActivity) : Callback<JStatus> {

    override fun onResponse(call: Call<JStatus>, response: Response<JStatus>) {
        AppUtils.hideView(activity.llProgressBar)
        if (response.isSuccessful) {
            if (response.body() != null) {
                if (AppUtils.isNotEmpty(response.body()!!.status) && response.body()!!.status.equals("success", ignoreCase = true)) {
                    // A missing number becomes an empty string, and the next check leaves an empty
                    // string without a prefix.
                    activity.strMobile = response.body()?.userMobile ?: ""
                    // The check is case-sensitive; a number that already starts with +91 keeps it,
                    // so the prefix is never doubled.
                    if (AppUtils.isNotEmpty(activity.strMobile) && !activity.strMobile!!.startsWith("+91", false)) {
                        activity.strMobile = "+91" + activity.strMobile
                    }
                    val alertDialogBuilder = AlertDialog.Builder(activity)
                    // Masks every character except the last four
                    val formattedStr: String? = activity.strMobile?.replace("\\w(?=\\w{4})".toRegex(), "X")
                    alertDialogBuilder.setTitle(formattedStr)
                    alertDialogBuilder.setMessage(activity.resources.getString(R.string.wish_to_send))
                    alertDialogBuilder.setCancelable(true)
                    alertDialogBuilder.setPositiveButton(activity.resources.getString(R.string.yes), DialogClickListener(activity, 0))
                    // Choosing no cancels the dialog through DialogButtonListener kind 0.
                    alertDialogBuilder.setNegativeButton(activity.resources.getString(R.string.no), DialogButtonListener(0))
                    val alertD = alertDialogBuilder.create()
                    alertD.show()
                } else if (AppUtils.isNotEmpty(response.body()!!.message)) {
                    AppUtils.showToast(activity, response.body()!!.message)
                }
            } else {
                AppUtils.showToast(activity, activity.resources.getString(R.string.http_error_no_data))
            }
        } else {
            AppUtils.handleHttpError(activity, response.code(), true)
        }
    }

    override fun onFailure(call: Call<JStatus>, t: Throwable) {
        AppUtils.hideView(activity.llProgressBar)
        AppUtils.showErrorMessage(activity, t)
    }
}
