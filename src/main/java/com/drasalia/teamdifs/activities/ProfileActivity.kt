/*
 * Shows a user's profile passed in through the launching intent and, when opened for the logged-in
 * user, lets them change the photo, change the password or sign out. onCreate fills the read-only
 * fields and the picture. The edit icon posts showFilePicker to the main thread, and the picker's
 * listener is an ImagePickerHandler bound to this activity. checkNetwork, which is public, runs
 * uploadPic only when the network is up, and uploadPic sends the image held in the public file
 * field. Server requests carry the logged-in account's code and token from App.helper.app, not
 * those of the displayed user.
 */
package com.drasalia.teamdifs.activities

import android.content.Intent
import api.typed
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import api.ApiClient
import api.ApiService
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.User
import app.dispatch.DispatchHandler
import app.imagepicker.FilePickerDialog
import params.RequestParams
import app.listeners.ImagePickerHandler
import params.ParamUtils
import app.location.AppUtils.encodeFileToBase64
import app.location.AppUtils.executeAsync
import app.location.AppUtils.hideView
import app.location.AppUtils.isNetworkAvailableOrToast
import app.location.AppUtils.isNotEmpty
import app.location.AppUtils.showView
import java.io.File

class ProfileActivity : AppCompatActivity() {

    /**
     * Photo chosen for upload. uploadPic encodes it to base64 and sends it only when it is
     * non-null. Like the next two fields it is public, so code outside this class can set it.
     */
    @JvmField
    var file: File? = null
    @JvmField
    var llProgressBar: LinearLayout? = null
    @JvmField
    var ivPPic: AppCompatImageView? = null
    private var user: User? = null
    /**
     * Stays "" unless the intent carries "type". Only the value "loginUser" unlocks the editing
     * controls.
     */
    private var type: String? = ""
    private var mainHandler: Handler? = null
    private var picker: FilePickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_user_profile)
        // Both extras are optional. Without a user, every text field below shows "" and the
        // default picture is loaded.
        if (intent != null) {
            if (intent.hasExtra("userDetail")) {
                user = intent.getParcelableExtra("userDetail")
            }
            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type")
            }
        }

        llProgressBar = findViewById(R.id.pb)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = ""

        val tvTitle1 = findViewById<AppCompatTextView>(R.id.tvTitle1)
        tvTitle1.text = "Profile"

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        val tvName = findViewById<AppCompatTextView>(R.id.tvName)
        tvName.text = user?.uName ?: ""
        val tvID = findViewById<AppCompatTextView>(R.id.tvID)
        tvID.text = user?.uUcode ?: ""
        val tvMobileNo = findViewById<AppCompatTextView>(R.id.tvMobileNo)
        tvMobileNo.text = user?.uMob ?: ""
        val tvEmailId = findViewById<AppCompatTextView>(R.id.tvEmailId)
        tvEmailId.text = user?.uEmail ?: ""
        val tvPanNo = findViewById<AppCompatTextView>(R.id.tvPanNo)
        tvPanNo.text = user?.uPanNo ?: ""
        val tvAadharNo = findViewById<AppCompatTextView>(R.id.tvAadharNo)
        tvAadharNo.text = user?.uAadharNo ?: ""
        val tvAddress = findViewById<AppCompatTextView>(R.id.tvAddress)
        tvAddress.text = user?.uAdrs ?: ""
        ivPPic = findViewById(R.id.ivPPic)
        val btResetPassword: AppCompatButton = findViewById(R.id.btResetPassword)
        val btSignOut: AppCompatButton = findViewById(R.id.btSignOut)

        // With a stored file name, the picture is fetched from the server, circle-cropped and
        // cached. The cover drawable shows while it loads and also on failure, and is loaded
        // directly when there is no user or no photo.
        if (user != null && isNotEmpty(user!!.uPhoto)) {
            Glide.with(this)
                    .load(ApiClient.toServer("https://www.app-host.example/upload/user/" + user!!.uPhoto))
                    .transform(CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_signup_pic_cover)
                    .error(R.drawable.ic_signup_pic_cover).into(ivPPic!!)
        } else {
            Glide.with(this).load(R.drawable.ic_signup_pic_cover).into(ivPPic!!)
        }

        // The edit icon, password reset and sign-out are wired only for the logged-in user's own
        // profile. For any other type the two buttons get no listeners, and the sign-out section
        // and edit icon are not made visible here.
        if (isNotEmpty(type) && type == "loginUser") {
            findViewById<LinearLayoutCompat>(R.id.llSign).visibility = View.VISIBLE
            val ivEdit: AppCompatImageView = findViewById(R.id.ivEdit)
            ivEdit.visibility = View.VISIBLE
            ivEdit.setOnClickListener { postShowPicker() }
            btResetPassword.setOnClickListener { openChangePassword(it) }
            btSignOut.setOnClickListener { onSignOutClick(it) }
        }
    }

    /**
     * Sends the code and token of the logged-in account from App.helper.app, each as "" when
     * absent, together with "changePwd" as the change type.
     */
    private fun openChangePassword(view:View) {
        val intent = Intent(this, NewPwdActivity::class.java).putExtra("cType", "changePwd").putExtra("uUcode", App.helper.app?.userCode?:"").putExtra("param", App.helper.app?.userToken?:"")
        startActivity(intent)
    }

    private fun onSignOutClick(view:View) {
        executeAsync(this)
    }

    /**
     * The upload starts only when isNetworkAvailableOrToast returns true.
     */
    fun checkNetwork() {
        if (isNetworkAvailableOrToast(this)) {
            uploadPic()
        }
    }

    /**
     * Creates the main-looper Handler once, on first use, and then posts to it. The runnable
     * therefore runs on a later pass of the main loop, not inside the click that asked for it.
     */
    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(this.mainLooper)
        }
        mainHandler?.post(runnable)
    }

    private fun postShowPicker() {
        postRunnable { showFilePicker() }
    }

    /**
     * Sets up a single-image picker with camera and gallery, cropping on and compression off. Each
     * call builds a new dialog and replaces the one held in picker.
     */
    fun showFilePicker() {
        val args = Bundle()
        args.putBoolean("showCameraButton", true)
        args.putBoolean("showGalleryButton", true)
        args.putBoolean("showAudioButton", false)
        args.putInt("titleResSingle", R.string.choose_file_from_to)
        args.putBoolean("cropNeed", true)
        args.putBoolean("compressNeed", false)
        args.putString("mimeType", "ALL_IMAGES")
        args.putString("selectionMode", "SINGLE")
        args.putString("selectionType", "photo")
        args.putString("fileType", "photo")
        picker = FilePickerDialog()
        picker!!.arguments = args
        picker!!.listener = ImagePickerHandler(this, 2)
        picker!!.show(supportFragmentManager, "BottomSheetFilePicker")
    }


    /**
     * Sends a time stamp plus the logged-in user's code and token, and adds uPhoto only when file
     * is set. With no file the request goes out without a photo. The progress view is shown before
     * the call is queued, and the response goes to a DispatchHandler adapted with typed().
     */
    private fun uploadPic() {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        params.put("uUcode", App.helper.app?.userCode?:"")
        params.put("param", App.helper.app?.userToken?:"")
        val file = this.file
        if (file != null) params.put("uPhoto", encodeFileToBase64(file))
        val call = ApiClient.getClient().create(ApiService::class.java).updateProfile(params)
        showView(llProgressBar)
        call.enqueue(DispatchHandler(this, 13).typed())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Hides the progress view when the activity is destroyed, including while an upload is still
     * pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideView(llProgressBar)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // The toolbar's Up arrow takes the same path as the back button, and onBackPressed
            // then finishes the activity.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val CAPTURE_IMAGE_REQUEST_CODE = 1001
        const val PICK_ALL_REQUEST_CODE = 1004
    }
}
