/*
 * Sends a click to one of two ForgotPwdActivity tap handlers chosen by the selector; the clicked
 * View itself is not used.
 */
package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.ForgotPwdActivity;

/**
 * Click handler for ForgotPwdActivity.
 * The selector picks which action runs.
 */
public final class ForgotPwdClickListener implements View.OnClickListener {

    public final ForgotPwdActivity activity;
    public final int selector;

    public ForgotPwdClickListener(ForgotPwdActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                activity.btnSendValidateOTPTap();
                break;
            // Every nonzero selector calls lblResendOTPTap, the same method that ForgotPwdRunnable
            // calls for its selector 2.
            default:
                activity.lblResendOTPTap();
                break;
        }
    }
}
