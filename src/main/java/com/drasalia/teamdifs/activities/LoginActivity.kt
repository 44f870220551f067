/*
 * Logs a user in with a user code and password. A click on the login button reads both fields,
 * checks the network, and checks that neither field is empty. It then posts checkNetwork's
 * runnable, which checks the network again and runs loginUser. loginUser shows the progress bar
 * and enqueues the login request with a DispatchHandler; this class hides the bar only in
 * onDestroy. The forgot-password link opens ForgotPwdActivity.
 */
package com.drasalia.teamdifs.activities

import android.content.Intent
import api.typed
import android.os.Bundle
import android.os.Handler
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import api.ApiClient
import api.ApiService
import com.drasalia.teamdifs.R
import com.google.android.material.textfield.TextInputEditText
import app.location.AppUtils
import app.dispatch.DispatchHandler
import params.RequestParams

class LoginActivity : AppCompatActivity() {
    var llProgressBar: LinearLayout? = null
    /**
     * Set from the fields on each login click and read later by loginUser on the posted runnable.
     */
    private var myUUCode: String? = null
    private var myPwd: String? = null
    private var myFcmId: String? = null
    private var mainHandler: Handler? = null
    private var deviceId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        llProgressBar = findViewById(R.id.ll_progress_bar)
        val etUUCode = findViewById<TextInputEditText>(R.id.et_ucode)
        val etNPass = findViewById<TextInputEditText>(R.id.et_pwd)
        // Read once at creation and sent as uDeviceId with every login attempt.
        deviceId = AppUtils.getDeviceId(this@LoginActivity)
        val tvForgotPass = findViewById<AppCompatTextView>(R.id.tv_forgot_password)
        tvForgotPass.setOnClickListener {
            startActivity(Intent(this, ForgotPwdActivity::class.java))
        }
        val btnLogin = findViewById<AppCompatButton>(R.id.btn_login)
        btnLogin.setOnClickListener { onLoginClick(etUUCode, etNPass) }
    }

    fun onLoginClick(etUUCode: TextInputEditText, etNPass: TextInputEditText) {
        myUUCode = etUUCode.text.toString()
        myPwd = etNPass.text.toString()
        // The network is checked here before validation and again inside the posted runnable, so
        // going offline in between still stops the request.
        if (AppUtils.isNetworkAvailableOrToast(this)) {
            if (AppUtils.validateNotEmpty(etUUCode, myUUCode) && AppUtils.validateNotEmpty(
                    etNPass,
                    myPwd
                )
            ) {
                checkNetwork()
            }
        }
    }
    
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    
    fun checkNetwork() {
        // The login runs on a later pass of the main loop, not inside the click callback.
        postRunnable {
            if (AppUtils.isNetworkAvailableOrToast(this)) loginUser()
        }
    }
    
    private fun loginUser() {
        val params = RequestParams()
        params.put("time", System.currentTimeMillis().toString())
        params.put("uUcode", myUUCode)
        params.put("uPwd", myPwd)
        // A null FCM id is sent as "x" instead.
        params.put("uFcmId", if (myFcmId == null) "x" else myFcmId)
        params.put("param", "YOUR_API_PARAM")
        params.put("uDeviceId", deviceId)
        val client = ApiClient.getClient().create(ApiService::class.java)
        val callApi = client.login(params)
        // The progress bar is shown before the call is queued.
        AppUtils.showView(llProgressBar)
        callApi.enqueue(DispatchHandler(this, 10).typed())
    }
    
    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.hideView(llProgressBar)
    }
}
