/*
 * Collects a new client's details from text fields, plus a PAN image, front and back Aadhar images
 * and an optional audio file, and sends them in one request. Tapping save posts a runnable that
 * copies the field text into the str* fields and validates them in a fixed order, stopping at the
 * first failure. If every check passes, checkNetwork posts addClientsIfOnline, which calls
 * addClients. addClients builds RequestParams from session values, the str* fields and
 * base64-encoded files, then enqueues addClientNew. Tapping an image or the audio field posts a
 * call to showPicker, which opens a FilePickerDialog configured for that file type.
 */
package com.drasalia.teamdifs.activities

import app.dispatch.DispatchHandler
import app.listeners.MultiClickListener
import api.typed
import params.RequestParams
import params.ParamUtils
import app.listeners.ImagePickerHandler
import api.ApiClient
import api.ApiService
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.google.android.material.textfield.TextInputEditText
import app.location.AppUtils
import app.location.DatePickerFragment
import app.imagepicker.FilePickerDialog
import pickermodels.MimeCategory
import pickermodels.PickerOption
import pickermodels.SelectionMode
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import java.io.File

class AddClientActivity : AppCompatActivity() {

    /**
     * Snapshots of the form text, copied only when save is pressed and read only by addClients;
     * any null is sent as an empty string.
     */
    private var strName: String? = ""
    private var strMob: String? = ""
    private var strEmail: String? = ""
    private var strCCode: String? = ""
    private var strPan: String? = ""
    private var strAadhar: String? = ""
    private var strCAod: String? = ""

    /**
     * Null until set from outside this class. Save requires panImgFile, fAadharImgFile and
     * bAadharImgFile but not audioFile. addClients sends a file key only when its field is
     * non-null.
     */
    var panImgFile: File? = null
    var fAadharImgFile: File? = null
    var bAadharImgFile: File? = null
    var audioFile: File? = null

    var llProgressBar: LinearLayout? = null
    var ivPAN: AppCompatImageView? = null
    var edtAudio: TextInputEditText? = null
    var ivFAADHAR: AppCompatImageView? = null
    var ivBAADHAR: AppCompatImageView? = null

    private var picker: FilePickerDialog? = null
    private var newFragment: DatePickerFragment? = null
    private var mainHandler: Handler? = null

    /**
     * Builds the request in three parts: session values from App.helper's instance, the form
     * strings, and any non-null files. If getInstance() returns null, the three session keys are
     * sent as empty strings.
     */
    private fun addClients() {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")

        with(App.helper) {
            params.put("uUcode", getInstance()?.userCode ?: "")
            params.put("ubmFk", getInstance()?.userBranch ?: "")
            params.put("param", getInstance()?.userToken ?: "")
        }

        params.put("cName", strName ?: "")
        params.put("cMob", strMob ?: "")
        params.put("cEmail", strEmail ?: "")
        params.put("ccCode", strCCode ?: "")
        params.put("cPanNo", strPan ?: "")
        params.put("cAdharNo", strAadhar ?: "")
        params.put("cAod", strCAod ?: "")

        // The encoding runs on the main looper, because this method is only reached through
        // postRunnable.
        panImgFile?.let { params.put("cPan", AppUtils.encodeFileToBase64(it)) }
        fAadharImgFile?.let { params.put("cfAdhar", AppUtils.encodeFileToBase64(it)) }
        bAadharImgFile?.let { params.put("cbAdhar", AppUtils.encodeFileToBase64(it)) }
        audioFile?.let { params.put("cAudio", AppUtils.encodeFileToBase64(it)) }

        val call = ApiClient.getClient()
            .create(ApiService::class.java)
            .addClientNew(params)

        // The progress view is shown before the call is queued. Nothing in this class hides it
        // again.
        AppUtils.showView(llProgressBar)

        // enqueue returns at once, and the response goes to the DispatchHandler.
        call.enqueue(DispatchHandler(this, 8).typed())
    }
    /**
     * Defers the connectivity check and the send to a later main-loop message instead of running
     * them inside the save runnable.
     */
    private fun checkNetwork() {
        postRunnable { addClientsIfOnline() }
    }

    fun addClientsIfOnline() {
        // The request is built only when the check returns true. Otherwise nothing is sent and the
        // form keeps its values.
        if (AppUtils.isNetworkAvailableOrToast(this))
            addClients()
    }

    // ================= FILE CLICK HANDLERS =================

    fun onPanClick(view: View) {
        // Each click handler posts its picker instead of calling it directly, so the dialog opens
        // after the current click has been dispatched.
        postRunnable { showPanPicker() }
    }

    fun showPanPicker() {
        // The type string is passed as both selectionType and fileType. showPicker compares it
        // with "PICK_AUDIO" to choose between image and audio mode.
        showPicker("pan", MimeCategory.ALL_IMAGES)
    }

    /**
     * Creates a new DatePickerFragment on each call, replacing the previous reference, and hands
     * it the field it belongs to.
     */
    fun onDateFieldClick(editText: TextInputEditText, view: View) {
        newFragment = DatePickerFragment()
        newFragment?.editText = editText
        newFragment?.show(supportFragmentManager, "DatePicker")
    }

    fun onAudioClick(view: View) {
        postRunnable { showAudioPicker() }
    }

    fun showAudioPicker() {
        // "PICK_AUDIO" is the only type that switches showPicker into audio mode.
        showPicker("PICK_AUDIO", MimeCategory.ALL_AUDIO)
    }

    fun onBackAadharClick(view: View) {
        postRunnable { showBackAadharPicker() }
    }

    fun showBackAadharPicker() {
        showPicker("bAadhar", MimeCategory.ALL_IMAGES)
    }

    fun onFrontAadharClick(view: View) {
        postRunnable { showFrontAadharPicker() }
    }

    fun showFrontAadharPicker() {
        showPicker("fAadhar", MimeCategory.ALL_IMAGES)
    }

    // ================= PICKER =================

    private fun postRunnable(runnable: Runnable) {
        // The handler is created on the first post, bound to the main looper, and reused for every
        // later post.
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler?.post(runnable)
    }

    private fun showPicker(type: String, mime: MimeCategory) {
        val bundle = Bundle().apply {

            // The button flags follow from the type. With "PICK_AUDIO", camera and gallery are
            // false and audio is true. With "pan", camera and gallery are true and audio is false,
            // and cropNeed and compressNeed are also true.
            putBoolean(
                "showCameraButton",
                (if (type == "PICK_AUDIO") PickerOption.None else PickerOption.Button) == PickerOption.Button
            )
            putBoolean(
                "showGalleryButton",
                (if (type == "PICK_AUDIO") PickerOption.None else PickerOption.Button) == PickerOption.Button
            )
            putBoolean(
                "showAudioButton",
                (if (type == "PICK_AUDIO") PickerOption.Button else PickerOption.None) == PickerOption.Button
            )

            putInt("titleResSingle", R.string.select_file_to_upload)
            putBoolean("cropNeed", type != "PICK_AUDIO")
            putBoolean("compressNeed", type != "PICK_AUDIO")
            putString("mimeType", mime.toString())
            putString("selectionMode", SelectionMode.SINGLE.name)
            putString("selectionType", type)
            putString("fileType", type)
        }

        // Each call creates a new dialog and overwrites the picker reference to any earlier one.
        picker = FilePickerDialog()
        picker?.apply {
            arguments = bundle
            listener = ImagePickerHandler(this@AddClientActivity, 0)
            show(supportFragmentManager, "BottomSheetFilePicker")
        }
    }

    // ================= ON CREATE =================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_client)

        // These views are locals, captured by the save lambda below and read only when save is
        // pressed.
        val edtName = findViewById<TextInputEditText>(R.id.edtName)
        val edtMob = findViewById<TextInputEditText>(R.id.edtMob)
        val edtEmail = findViewById<TextInputEditText>(R.id.edtEmail)
        val edtCCode = findViewById<TextInputEditText>(R.id.edtCCode)
        val edtPanNo = findViewById<TextInputEditText>(R.id.edtPanNo)
        val edtAadharNo = findViewById<TextInputEditText>(R.id.edtAadharNo)
        val edtAod = findViewById<TextInputEditText>(R.id.edtAod)

        ivPAN = findViewById(R.id.ivPAN)
        edtAudio = findViewById(R.id.edtAudio)
        ivFAADHAR = findViewById(R.id.ivFAADHAR)
        ivBAADHAR = findViewById(R.id.ivBAADHAR)

        llProgressBar = findViewById(R.id.llProgressBar)

        ivPAN?.setOnClickListener { onPanClick(it) }
        edtAudio?.setOnClickListener { onAudioClick(it) }
        ivFAADHAR?.setOnClickListener { onFrontAadharClick(it) }
        ivBAADHAR?.setOnClickListener { onBackAadharClick(it) }

        // Gaining focus opens the date picker. Taps on the field go to the MultiClickListener
        // instead.
        edtAod.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) onDateFieldClick(edtAod, v)
        }
        edtAod.setOnClickListener(MultiClickListener(0, this, edtAod))

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = findViewById<AppCompatTextView>(R.id.toolbarTitle)
        // The toolbar's own title is blanked so that only toolbarTitle shows the heading.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbarTitle.text = "Add Client"

        // Relies on setSupportActionBar above having installed the toolbar as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        findViewById<AppCompatButton>(R.id.btnSave).setOnClickListener {
            // Checks run in this order: name, mobile, email, edtCCode, PAN number, PAN image,
            // Aadhar number, both Aadhar images, then edtAod. The first failure stops the chain,
            // so the later fields are not checked.
            postRunnable {
                strName = edtName.text.toString()
                strMob = edtMob.text.toString()
                strEmail = edtEmail.text.toString()
                strCCode = edtCCode.text.toString()
                strPan = edtPanNo.text.toString()
                strAadhar = edtAadharNo.text.toString()
                strCAod = edtAod.text.toString()

                if (AppUtils.validateNotEmpty(edtName, strName)) {

                    // A mobile number must be non-empty, at least 10 characters long and a match
                    // for Patterns.PHONE. For example, "12345" fails the length check, and
                    // "abcdefghij" passes the length check but fails the pattern.
                    val isValidNumber =
                        if (!AppUtils.isNotEmpty(strMob.toString())) {
                            edtMob.error = Html
                                .fromHtml("<font color='red'>Enter Valid Number."
                                                + "</font>")
                            edtMob.requestFocus()
                            false
                        } else if (strMob!!.length < 10) {
                            edtMob.error = Html
                                .fromHtml("<font color='red'>Enter Valid Number."
                                                + "</font>")
                            edtMob.requestFocus()
                            false
                        } else if (!Patterns.PHONE.matcher(strMob).matches()) {
                            edtMob.error = Html
                                .fromHtml("<font color='red'>Enter Valid Number."
                                                + "</font>")
                            edtMob.requestFocus()
                            false
                        } else {
                            true
                        }

                    if (isValidNumber) {

                        // The email must match AppUtils.emailPattern. A mismatch sets the error
                        // and moves focus to the field.
                        val isValidEmail =
                            if (strEmail == null) {
                                edtEmail.error = HtmlCompat
                                    .fromHtml(
                                        "<font color='red'>Field cannot "
                                                + "be empty."
                                                + "</font>"
                                        , HtmlCompat.FROM_HTML_MODE_LEGACY
                                    )
                                edtEmail.requestFocus()
                                false
                            } else if (AppUtils.emailPattern.matcher(strEmail).matches()) {
                                true
                            } else {
                                edtEmail.error = HtmlCompat
                                    .fromHtml(
                                        "<font color='red'>Enter valid "
                                                + "email."
                                                + "</font>"
                                        , HtmlCompat.FROM_HTML_MODE_LEGACY
                                    )
                                edtEmail.requestFocus()
                                false
                            }

                        // The && chain short-circuits, so only the first failing field gets an
                        // error.
                        if (isValidEmail &&
                            AppUtils.validateNotEmpty(edtCCode, strCCode) &&
                            AppUtils.validateNotEmpty(edtPanNo, strPan)) {

                            // The PAN image is checked before the Aadhar number. A missing image
                            // shows a toast rather than a field error.
                            if (panImgFile != null) {
                                if (AppUtils.validateNotEmpty(edtAadharNo, strAadhar)) {

                                    // If either Aadhar image is missing, the send is blocked. The
                                    // front image is checked first, so when both are missing the
                                    // front-photo toast is shown.
                                    if (fAadharImgFile == null || bAadharImgFile == null) {

                                        if (fAadharImgFile == null) {
                                            AppUtils.showToast(
                                                this,
                                                resources
                                                    .getString(
                                                        R.string.select_front_aadhar_photo
                                                    )
                                            )
                                        } else {
                                            if (bAadharImgFile == null) {
                                                AppUtils.showToast(
                                                    this,
                                                    resources
                                                        .getString(
                                                            R.string.select_back_aadhar_photo
                                                        )
                                                )
                                            } else {
                                                AppUtils.showToast(
                                                    this,
                                                    resources
                                                        .getString(
                                                            R.string.select_aadhar_photo
                                                        )
                                                )
                                            }
                                        }

                                    } else if (AppUtils.validateNotEmpty(edtAod, strCAod)) {

                                        // The edtAod text is the last check, and the send starts
                                        // only after it passes.
                                        checkNetwork()
                                    }
                                }
                            } else {
                                AppUtils.showToast(
                                    this,
                                    resources.getString(R.string.select_pan_card_photo)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The home arrow triggers back navigation, and the method still returns the result from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
