/*
 * Counts down one minute on the forgot-password screen. Once a second it updates the activity's
 * countdown label; when the time is up it hides that label and shows a styled resend label. Each
 * label field is null-checked every time it is used, so a missing view skips only that update. The
 * timer does nothing until start() is called, after which onTick and onFinish write straight into
 * the activity's views.
 */
package app.listeners;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drasalia.teamdifs.R;
import com.drasalia.teamdifs.activities.ForgotPwdActivity;

/**
 * Countdown timer for the OTP resend in ForgotPwdActivity.
 */
public final class OtpCountDownTimer extends CountDownTimer {

    public final ForgotPwdActivity activity;

    public OtpCountDownTimer(ForgotPwdActivity activity) {
        // 60000 ms in total with a 1000 ms interval gives about sixty onTick calls before
        // onFinish.
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        if (activity.lblCountDown != null) {
            activity.lblCountDown.setVisibility(View.GONE);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(new SpannableString(activity.getResources().getString(R.string.note_otp)));

        SpannableString ss = new SpannableString(activity.getResources().getString(R.string.note_resend_otp));
        // Both spans cover only the resend string, so just the appended text is coloured and bold,
        // not the note that comes before it.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity.getApplicationContext(), R.color.btn_background)), 0, ss.length(), 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);

        if (activity.lblResendOTP != null) {
            activity.lblResendOTP.setText(ssb, TextView.BufferType.SPANNABLE);
        }
        if (activity.lblResendOTP != null) {
            activity.lblResendOTP.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division rounds down: 59500 ms left gives 59.
        long total = millisUntilFinished / 1000;

        // Two-digit counts such as 59 use timer_otp; single-digit counts from 9 down to 0 use
        // timer_otp_empty.
        if (String.valueOf(total).length() == 2) {
            if (activity.lblCountDown != null) {
                activity.lblCountDown.setText(activity.getResources().getString(R.string.timer_otp, total));
            }
        } else {
            if (activity.lblCountDown != null) {
                activity.lblCountDown.setText(activity.getResources().getString(R.string.timer_otp_empty, total));
            }
        }
    }
}
