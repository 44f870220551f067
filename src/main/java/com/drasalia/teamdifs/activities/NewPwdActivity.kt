/*
 * Sets a new password in one of two modes chosen by the "cType" extra. "forgotPwd" (matched
 * case-insensitively) means reset and hides the old-password field; anything else means change and
 * requires the old password. A submit click posts the validation to the main looper. That step
 * checks each field with validatePassword and requires the new and confirm values to match, then
 * calls checkNetwork with the mode. checkNetwork posts again and, when online,
 * changeForgotPassword sends the stored passwords with the token and user code and hands the
 * response to an ImageLoadListener tagged 9 and the mode.
 */
package com.drasalia.teamdifs.activities

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import api.ApiClient
import api.ApiService
import api.typed
import com.drasalia.teamdifs.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.location.AppUtils
import image.ImageLoadListener
import params.RequestParams

class NewPwdActivity : AppCompatActivity() {
    /**
     * Stored by onSubmitClick and read later by changeForgotPassword on a posted runnable, so a
     * submit must come first.
     */
    private var newPwd: String? = null
    private var oldPwd: String? = null
    private var type: String? = null
    /**
     * Taken from the "param" and "uUcode" extras and sent under those keys; null is sent as "".
     */
    private var token: String? = null
    private var usName: String? = null
    private var mainHandler: Handler? = null
    var llProgressBar: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        llProgressBar = findViewById(R.id.ll_progress_bar)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle("Change password")
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        if (intent != null) {
            // When cType is missing, type stays null. Kotlin's nullable equals then returns false,
            // so the screen runs in change mode and shows the old-password field.
            if (intent.hasExtra("cType")) type = intent.getStringExtra("cType")
            if (intent.hasExtra("param")) token = intent.getStringExtra("param")
            if (intent.hasExtra("uUcode")) usName = intent.getStringExtra("uUcode")
        }
        val layoutPwd = findViewById<TextInputLayout>(R.id.et_old_pwd_layout)
        val etNewPwd = findViewById<TextInputEditText>(R.id.et_new_pwd)
        val etCPwd = findViewById<TextInputEditText>(R.id.et_confirm_pwd)
        val etPreviousPwd = findViewById<TextInputEditText>(R.id.et_old_pwd)
        val btnSubmit = findViewById<AppCompatButton>(R.id.btn_submit)
        
        // The old password is only asked for when changing, not when resetting
        if (type.equals("forgotPwd", true)) {
            // The safe calls leave the screen unchanged if the layout has no old-password layout.
            layoutPwd?.visibility = View.GONE
            layoutPwd?.isPasswordVisibilityToggleEnabled = false
        } else {
            layoutPwd?.visibility = View.VISIBLE
            layoutPwd?.isPasswordVisibilityToggleEnabled = true
        }
        
        if (btnSubmit != null)
            // With no submit button in the layout, the screen has no way to submit.
            btnSubmit.setOnClickListener { onSubmitClick(etNewPwd, etCPwd, etPreviousPwd) }
    }

    fun onSubmitClick(etNewPwd: TextInputEditText, etCPwd: TextInputEditText, etPreviousPwd: TextInputEditText) {
        // Reading and validation run on a later main-loop pass, not inside the click callback.
        postRunnable {
            newPwd = etNewPwd.text.toString()
            val cPwd = etCPwd.text.toString()
            
            // Both fields are validated before the match check, so each one gets its own
            // validation result even when they differ.
            val firstValid = AppUtils.validatePassword(this, newPwd, etNewPwd)
            val secondValid = AppUtils.validatePassword(this, cPwd, etCPwd)
            
            // Values that differ, such as "abc123" and "abc124", only show the mismatch toast, and
            // no request is made.
            if (newPwd == cPwd) {
                if (type.equals("forgotPwd", true)) {
                    if (firstValid && secondValid) checkNetwork("forgotPwd")
                } else {
                    // The old password is read and validated only in change mode, and all three
                    // checks must pass.
                    oldPwd = etPreviousPwd.text.toString()
                    val thirdValid = AppUtils.validatePassword(this, oldPwd, etPreviousPwd)
                    if (firstValid && secondValid && thirdValid) checkNetwork("changePwd")
                }
            } else AppUtils.showToast(this, resources.getString(R.string.pwd_erro))
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    
    override fun onBackPressed() {
        finish()
    }
    
    /**
     * The type parameter shadows the field of the same name; the mode passed in decides the
     * request's "type" and whether oPwd is included.
     */
    fun changeForgotPassword(type: String) {
        val param = RequestParams()
        param.put("time", System.currentTimeMillis().toString())
        param.put("type", type)
        param.put("nPwd", if (newPwd == null) "" else newPwd)
        param.put("param", if (token == null) "" else token)
        param.put("uUcode", if (usName == null) "" else usName)
        // The old password is attached only for "changePwd", matched case-insensitively; reset
        // requests carry just the new password.
        if (type.equals("changePwd", true)) param.put(
            "oPwd", if (oldPwd == null) "" else oldPwd
        )
        // The progress bar is shown before the request is queued and is hidden in onDestroy.
        AppUtils.showView(llProgressBar)
        ApiClient.getClient().create(ApiService::class.java).changePassword(param)
            .enqueue(ImageLoadListener(9, this, type).typed())
    }
    
    private fun checkNetwork(type: String) {
        postRunnable {
            // Offline, nothing is sent and the screen stays as it is.
            if (AppUtils.isNetworkAvailableOrToast(this)) changeForgotPassword(type)
        }
    }
    
    /**
     * Creates the main-looper Handler on first use, so every posted runnable runs on the UI
     * thread.
     */
    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.hideView(llProgressBar)
        finish()
    }
}
