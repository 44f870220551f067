/*
 * Holds one of four ForgotPwdActivity methods that take no arguments, chosen by the selector, so
 * the call can be handed to anything that runs a Runnable.
 */
package app.listeners;

import com.drasalia.teamdifs.activities.ForgotPwdActivity;

/**
 * Runnable for ForgotPwdActivity.
 * The selector picks which action runs.
 */
public final class ForgotPwdRunnable implements Runnable {

    public final ForgotPwdActivity activity;
    public final int selector;

    public ForgotPwdRunnable(ForgotPwdActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                activity.verifyOtpCode();
                break;
            case 1:
                activity.checkMobileInDB();
                break;
            // Calls the same resend method that a tap on the resend label triggers.
            case 2:
                activity.lblResendOTPTap();
                break;
            // Selector 3 and any value outside 0 to 2 call checkNetwork.
            default:
                activity.checkNetwork();
                break;
        }
    }
}
