/*
 * Runs a two-step password reset. A user name is sent to the server, and a one-time code sent to
 * the phone number is then checked. The button and the back key each branch on selectedView, which
 * showHideMobileView switches between the user-name card and the code card. Network, sign-in and
 * verification work is queued through postRunnable onto the main looper. A successful code sign-in
 * signs out at once and opens NewPwdActivity with the user name. mAuth and mCallbacks must be set
 * by onCreate and initViews before any verification call, because both are dereferenced with !!.
 */
package com.drasalia.teamdifs.activities

import params.RequestParams
import params.ParamUtils
import api.ApiClient
import api.ApiService
import app.listeners.ForgotPwdSendCallback
import app.listeners.ForgotPwdVerificationCallbacks
import app.listeners.OtpCountDownTimer
import app.location.AppUtils
import app.location.AppUtils as AppUtils2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.utils.otpview.OtpView
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ForgotPwdActivity : AppCompatActivity() {
    private var mAuth: FirebaseAuth? = null
    private var mainHandler: Handler? = null
    private var mCallbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
    /**
     * The token and id are public and are read here but never set inside this class. mResendToken
     * picks between a resend and a first request. mVerificationId must be non-empty before a typed
     * code is checked.
     */
    var mResendToken: PhoneAuthProvider.ForceResendingToken? = null
    var mVerificationId: String? = null
    var otpView: OtpView? = null
    /**
     * These are plain public fields, so the same label objects are reachable from outside the
     * activity.
     */
    @JvmField
    var lblResendOTP: TextView? = null
    @JvmField
    var lblCountDown: TextView? = null
    private var countDownTimer: CountDownTimer? = null
    private var lblVeriCodeMobile: TextView? = null
    private var btnSendOTP: Button? = null
    private var txtUserName: TextInputEditText? = null
    private var cardMobile: CardView? = null
    private var cardOTP: CardView? = null
    var llProgressBar: LinearLayout? = null

    private var strUserName: String? = null
    /**
     * This holds the phone number for the code step. It must be non-null before lblResendOTPTap
     * runs its queued work, which uses strMobile!!. Going back from the code step clears it to "".
     */
    var strMobile: String? = null
    /**
     * Starts on the user-name step.
     */
    private var selectedView = VIEW_USERNAME

    /**
     * The two step codes are only compared with == against selectedView, so any two distinct
     * values work.
     */
    companion object {
        private const val VIEW_USERNAME = 50001
        const val VIEW_OTP = 50002
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_forgot_pwd)

        mAuth = FirebaseAuth.getInstance()
        initViews()
    }

    private fun initViews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        cardMobile = findViewById(R.id.cardMobile)
        cardOTP = findViewById(R.id.cardOTP)
        otpView = findViewById(R.id.otpView)
        btnSendOTP = findViewById(R.id.btnSendOTP)
        txtUserName = findViewById(R.id.txtUserName)
        lblResendOTP = findViewById(R.id.lblResendOTP)
        lblCountDown = findViewById(R.id.lblCountDown)
        lblVeriCodeMobile = findViewById(R.id.lblVeriCodeMobile)
        llProgressBar = findViewById(R.id.llProgressBar)

        btnSendOTP?.setOnClickListener {
            btnSendValidateOTPTap()
        }

        lblResendOTP?.setOnClickListener {
            lblResendOTPTap()
        }

        // Callbacks are created after the views are bound and are passed to every
        // verifyPhoneNumber call below.
        mCallbacks = ForgotPwdVerificationCallbacks(this)

    }

    fun btnSendValidateOTPTap() {
        if (selectedView == VIEW_USERNAME) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden only when some view has focus, since hideSoftInputFromWindow
            // needs a window token.
            currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }

            // The trim drops spaces and every control character up to ' ', so input of only blanks
            // counts as empty.
            strUserName = txtUserName!!.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(strUserName)) {
                AppUtils.showToast(this, AppUtils.getStringOrEmpty(applicationContext, R.string.empty_user_name))
                return
            }
            checkNetwork()
        } else {
            // The countdown is stopped before the code is checked, and this happens even when the
            // check then refuses an empty code.
            cancelCountDownTimer()
            verifyOtpCode()
        }
    }

    fun startCountDownTimer() {
        lblCountDown?.visibility = View.VISIBLE
        countDownTimer = OtpCountDownTimer(this)
        countDownTimer?.start()
    }

    private fun cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
    }

    /**
     * When no network is found, nothing happens and no request is sent.
     */
    fun checkNetwork() {
        postRunnable {
            if (AppUtils2.isNetworkAvailable(applicationContext)) {
                checkMobileInDB()
            }
        }
    }

    fun lblResendOTPTap() {
        // The resend label is hidden at once so it can't be tapped again while the request is
        // queued.
        lblResendOTP?.visibility = View.INVISIBLE
        postRunnable {
            // With a token from an earlier send, the code is re-sent on the same number. Without
            // one, a first verification is started.
            if (mResendToken != null) {
                resendVerificationCode(strMobile!!, mResendToken!!)
            } else {
                startPhoneNumberVerification(strMobile!!)
            }
            showHideMobileView(VIEW_OTP)
            startCountDownTimer()
            setLblVeriCodeMobile()
            otpView?.requestFocus()
        }
    }

    /**
     * The Handler is created lazily on the application's main looper. Each runnable therefore runs
     * after the current event on the main thread, not inline.
     */
    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null && applicationContext != null) {
            mainHandler = Handler(applicationContext.mainLooper)
        }
        mainHandler?.post(runnable)
    }

    fun checkMobileInDB() {
        postRunnable {
            val params = RequestParams()
            ParamUtils.addTime(params, "time")
            params.put("uUcode", strUserName ?: "")
            // The request carries a time value, the trimmed user name under "uUcode" (or "" if
            // null), and a fixed param. The progress bar is shown before enqueueing and is hidden
            // in onComplete.
            params.put("param", "API_PARAM_PLACEHOLDER")
            val call = ApiClient.getClient().create(ApiService::class.java).forgotPassword(params)
            AppUtils.showView(llProgressBar)
            call.enqueue(ForgotPwdSendCallback(this))
        }
    }

    fun startPhoneNumberVerification(phoneNumber: String) {
        // The 60-second timeout and the activity binding tie the callbacks to this screen. mAuth!!
        // and mCallbacks!! throw if onCreate or initViews has not run yet.
        val options = PhoneAuthOptions.newBuilder(mAuth!!)
            .setPhoneNumber(phoneNumber)           // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS)     // Timeout and unit
            .setActivity(this)                     // Activity (for callback binding)
            .setCallbacks(mCallbacks!!)            // OnVerificationStateChangedCallbacks
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    private fun resendVerificationCode(
        phoneNumber: String,
        token: PhoneAuthProvider.ForceResendingToken
    ) {
        // This matches startPhoneNumberVerification except that the force-resending token makes
        // the provider send a new code.
        val options = PhoneAuthOptions.newBuilder(mAuth!!)
            .setPhoneNumber(phoneNumber)            // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS)      // Timeout and unit
            .setActivity(this)                      // Activity (for callback binding)
            .setCallbacks(mCallbacks!!)             // OnVerificationStateChangedCallbacks
            .setForceResendingToken(token)          // ForceResendingToken from callbacks
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    private fun verifyPhoneNumberWithCode(verificationId: String, code: String) {
        val credential = PhoneAuthProvider.getCredential(verificationId, code)
        signInWithPhoneAuthCredential(credential)
    }

    fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        postRunnable {
            mAuth!!.signInWithCredential(credential).addOnCompleteListener(this) { task -> onComplete(task) }
        }
    }

    /**
     * Every outcome hides the progress bar. On success the Firebase session is signed out, so this
     * sign-in serves only to prove the code before the new-password screen opens. On failure a
     * toast shows the exception message, or inv_ver_code when there is none.
     */
    fun onComplete(task: Task<*>) {
        AppUtils.hideView(llProgressBar)
        if (task.isSuccessful) {
            FirebaseAuth.getInstance().signOut()
            cancelCountDownTimer()
            val intent = Intent(this, NewPwdActivity::class.java)
            intent.putExtra("uUcode", strUserName)
            intent.putExtra("cType", "forgotPwd")
            intent.putExtra("param", "API_PARAM_PLACEHOLDER")
            startActivity(intent)
            finish()
        } else if (task.exception is FirebaseAuthInvalidCredentialsException) {
            if (task.exception != null && task.exception!!.message != null) {
                AppUtils.showToast(this, task.exception!!.message)
            } else {
                AppUtils.showToast(this, resources.getString(R.string.inv_ver_code))
            }
        } else {
            AppUtils.showToast(this, task.exception?.message ?: resources.getString(R.string.inv_ver_code))
        }
    }

    fun verifyOtpCode() {
        postRunnable {
            // Checks run in order: network, then a non-empty code, then a requested verification
            // id. Each missing item stops the chain, and only the last two show a message.
            if (AppUtils2.isNetworkAvailable(this)) {
                val code = otpView!!.text.toString().trim()
                if (code.isNotEmpty()) {
                    if (AppUtils2.isNotEmpty(mVerificationId)) {
                        AppUtils.showView(llProgressBar)
                        verifyPhoneNumberWithCode(mVerificationId!!, code)
                    } else {
                        AppUtils2.showToast(this, resources.getString(R.string.otp_not_requested))
                    }
                } else {
                    AppUtils2.showToast(this, resources.getString(R.string.enter_otp))
                }
            }
        }
    }

    fun setLblVeriCodeMobile() {
        val span = SpannableStringBuilder()
        val lblCode = resources.getString(R.string.lbl_verification_code)
        var spannable = SpannableString(lblCode)
        span.append(spannable)

        // Masks every character except the last four
        val myPattern = "\\w(?=\\w{4})"
        var mobile = strMobile
        if (mobile != null) {
            mobile = Pattern.compile(myPattern).matcher(mobile).replaceAll("X")
        }
        spannable = SpannableString(mobile)
        val color = ContextCompat.getColor(applicationContext, R.color.fill_color)
        // Only the masked number takes the fill_color span. The label text before it keeps the
        // default color.
        spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, 0)
        span.append(spannable)
        lblVeriCodeMobile?.setText(span, TextView.BufferType.SPANNABLE)
    }

    fun showHideMobileView(selectedView: Int) {
        if (selectedView == VIEW_USERNAME) {
            cardMobile?.visibility = View.VISIBLE
            cardOTP?.visibility = View.GONE
            btnSendOTP?.text = AppUtils2.getStringOrEmpty(applicationContext, R.string.lbl_getcode)
        } else {
            cardMobile?.visibility = View.GONE
            cardOTP?.visibility = View.VISIBLE
            btnSendOTP?.text = AppUtils2.getStringOrEmpty(applicationContext, R.string.lbl_verify)
        }
        // The step is stored last, so later taps and the back key follow the card now shown.
        this.selectedView = selectedView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The countdown would otherwise keep running and hold the screen after it is gone.
        cancelCountDownTimer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // In the code step, back returns to the user-name card and clears the number and the timer
        // instead of leaving the screen.
        if (selectedView == VIEW_OTP) {
                strMobile = ""
                cancelCountDownTimer()
                showHideMobileView(VIEW_USERNAME)
                txtUserName?.requestFocus()
        } else {
            super.onBackPressed()
            finish()
        }
    }
}
