/*
 * Lists the user's attendance records for a date range, ten rows per page, and submits morning or
 * evening attendance after a location check, a scanned code or a photo. Every request goes through
 * checkNetwork, which posts to the main thread and checks connectivity, and then getAttendance
 * builds one parameter set. In getAttendance the type string picks the list, location or add
 * endpoint, and AttendanceCallback receives that same type and load type. clearAtdData wipes the
 * per-attempt fields (atdType, scannedId, officeId, coordinates, imgFile) at each button press,
 * and the scan result and listener classes fill them before a submit.
 */
package com.drasalia.teamdifs.activities

import params.ParamUtils
import params.RequestParams
import app.listeners.ImagePickerHandler
import app.listeners.PermissionCallback
import app.listeners.AtdListGpsCallback
import app.listeners.AttendanceCallback
import app.listeners.ScrollListener
import app.adapters.AttendanceListAdapter
import api.ApiClient
import api.ApiService
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.JAttendance
import com.drasalia.teamdifs.models.Attendance
import com.drasalia.teamdifs.utils.NoDataScrollRecycler
import com.drasalia.teamdifs.utils.scanner.CustomScannerActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.Dexter
import app.location.LocationDialogFragment
import app.location.LocationSettingsChecker
import app.location.DatePickerFragment
import app.location.AppUtils as AppUtils2
import app.imagepicker.FilePickerDialog
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import retrofit2.Call

class AtdListActivity : AppCompatActivity() {


    private var llProgressBar: LinearLayout? = null
    private var srLayout: SwipeRefreshLayout? = null


    /**
     * Both hold yyyy-MM-dd strings, sent as atdStDate and atdEndDate on every request; onCreate
     * sets them and a valid date dialog submit replaces them.
     */
    private var strToDate: String? = null
    private var strFromDate: String? = null

    private var alertDialog: AlertDialog? = null

    /**
     * Set only when a scan returns content, and sent as atdScanId; clearAtdData resets it to null,
     * which goes out as an empty string.
     */
    private var scannedId: String? = null
    @JvmField var officeId: String? = null
    @JvmField var atdType: String? = null
    /**
     * True only while a pull-to-refresh is running; it decides whether closing the date dialog
     * also stops the refresh spinner, and disableLoaders clears it.
     */
    @JvmField var isSwipe: Boolean = false
    private var deviceId: String? = null

    @JvmField var imgFile: File? = null
    @JvmField var recyclerView:NoDataScrollRecycler?= null
    @JvmField var isGPS: Boolean = false


    @JvmField var adapter: AttendanceListAdapter?= null

    /**
     * Nullable, but the request builder substitutes 0.0 for null, so a missing fix is sent as
     * "0.0".
     */
    @JvmField var lLat: Double? = 0.0  //user current latitude or longitude
    @JvmField var lLong: Double? = 0.0

    @JvmField var officeLatitude: Double = 0.toDouble() //office latitude or longitude
    @JvmField var officeLongitude: Double = 0.toDouble()
    /**
     * Sent as atdDistance on list fetches as well as submits; after clearAtdData it goes out as
     * "0.0".
     */
    @JvmField var distance: Double = 0.toDouble()


    private var dialogGetLocation: LocationDialogFragment? = null
    /**
     * Set by getCurrentLoc; onActivityResult re-runs the GPS check only when it is true.
     */
    private var isLocClicked: Boolean = false
    private var gpsUtils: LocationSettingsChecker? = null
    /**
     * Created on first use by postRunnable and then reused for every posted task.
     */
    private var mainHandler: Handler? = null

    @JvmField var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Start row of the next page request; getAttendance recomputes it on each call.
     */
    private var offset: Int = 0
    /**
     * Paging state exposed for the scroll listener; this class never reads these four fields
     * itself.
     */
    @JvmField var allItemLoaded: Boolean = false
    @JvmField var lastVisible:Int = 0
    @JvmField var visibleItemCount:Int = 0
    @JvmField var totalItemCount:Int = 0

    private var picker: FilePickerDialog? = null

    /**
     * Registered while the activity is constructed, because AndroidX only allows result launchers
     * to be registered before the activity reaches STARTED.
     */
    private val barcodeLauncher: ActivityResultLauncher<ScanOptions> = registerForActivityResult(
        ScanContract()
    ) { result -> handleBarcodeResult(result) }

    /**
     * Rows shown by the list; its size is the offset for the next loadMore page, and
     * clearAndRefresh empties it before each first-page reload.
     */
    @JvmField
    val atdList: MutableList<Attendance?> = ArrayList()


    /**
     * Wires up the views and the two attendance buttons, sets a default 30-day range from today,
     * and queues the first page load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_atd_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val tvTitle = findViewById<AppCompatTextView>(R.id.tvTitle)
        toolbar.title = ""
        tvTitle.text = "Attendance"
        setSupportActionBar(toolbar)
        // Non-null only because setSupportActionBar ran on the line above.
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        val scanQr = findViewById<FloatingActionButton>(R.id.scan_qr)
        val scanLoc = findViewById<FloatingActionButton>(R.id.scan_loc)
        this.llProgressBar = findViewById(R.id.llProgressBar)
        this.srLayout = findViewById(R.id.srLayout)
        val emptyView = findViewById<LinearLayout>(R.id.lv_empty)
        this.recyclerView = findViewById(R.id.recyclerView)
        // The recycler shows this view in place of rows when it has nothing to show.
        this.recyclerView?.emptyView = emptyView
        this.recyclerView?.layoutManager = LinearLayoutManager(this)
        deviceId = AppUtils2.getDeviceId(this)
        scanLoc.visibility = View.VISIBLE
        scanQr.visibility = View.VISIBLE


        // The QR button records Evening attendance and the location button records Morning; both
        // go through the same GPS check.
        scanQr.setOnClickListener { onEveningClick(it) }
        scanLoc.setOnClickListener { onMorningClick(it) }


        // The range runs from today to 30 days later; Calendar.add rolls over month and year ends.
        strFromDate = AppUtils2.getCurrentDate()
        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd")
        // getCurrentDate must return yyyy-MM-dd text, or SimpleDateFormat.parse throws and
        // onCreate fails.
        val date: Date = format.parse(strFromDate)!!
        calendar.time = date
        calendar.add(Calendar.DATE, 30)
        strToDate = format.format(Date(calendar.timeInMillis))

        // Posted, so the first fetch runs only after onCreate has returned.
        this.checkNetwork("getData", "firstTime")


        recyclerView?.addOnScrollListener(ScrollListener(this))

        srLayout?.setOnRefreshListener { onRefresh() }



    }



    /**
     * Defers the Dexter camera permission request to the main handler; PermissionCallback gets
     * this activity with the code 0.
     */
    fun checkCameraPermission() {
        this.postRunnable { requestCameraPermission() }
    }

    private fun requestCameraPermission() {
        Dexter.withContext(this)
            .withPermissions(Manifest.permission.CAMERA)
            .withListener(PermissionCallback(this, 0))
            .check()
    }


    /**
     * Posted like the permission request, so it can be called from a permission or dialog callback
     * without starting the scanner from inside that callback.
     */
    fun launchScanner() {
        this.postRunnable { launchScannerInternal() }
    }

    private fun launchScannerInternal() {
        // Requires some camera on the device; without one a toast is shown and nothing is scanned.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            val options = ScanOptions()
            options.setPrompt("Scan a code")
            options.setCameraId(0)
            options.setBeepEnabled(false)
            options.setOrientationLocked(true)
            options.setCaptureActivity(CustomScannerActivity::class.java)
            // Asks the scanner to keep the image of the decoded code along with its text.
            options.setBarcodeImageEnabled(true)
            this.barcodeLauncher.launch(options)
        } else {
            AppUtils2.showToast(this, "Rear Facing Camera Unavailable")
        }
    }

    /**
     * Opens a bottom-sheet file picker set up for one camera photo with cropping;
     * ImagePickerHandler with code 1 receives the result.
     */
    fun showPicker() {
        val args = Bundle()


        args.putBoolean("showCameraButton", true)
        args.putBoolean("showGalleryButton", false)
        args.putBoolean("showAudioButton", false)

        args.putInt("titleResSingle", R.string.title_select_image)



        args.putBoolean("cropNeed", true)
        args.putBoolean("compressNeed", false)

        args.putString("mimeType", "ALL_IMAGES")
        args.putString("selectionMode", "SINGLE")
        args.putString("selectionType", "photo")
        args.putString("fileType", "photo")
        val filePicker = FilePickerDialog()
        filePicker.arguments = args
        // Kept in a field so the picker stays reachable after the sheet is shown.
        this.picker = filePicker
        filePicker.listener = ImagePickerHandler(this, 1)

        filePicker.show(
            this.supportFragmentManager,
            "BottomSheetFilePicker"
        )
    }

    /**
     * A scan with content stores it and submits via the attendance type (the getLatLong call). A
     * scan with no content only shows a toast when the result intent is missing or carries the
     * missing-permission extra, and otherwise returns silently.
     */
    private fun handleBarcodeResult(result: ScanIntentResult) {
        val scanContent = result.contents

        if (scanContent == null) {
            val intent = result.originalIntent
            if (intent == null) {
                AppUtils2.showToast(this, "Cancelled")
                return
            }

            if (intent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                AppUtils2.showToast(this, "Cancelled due to missing camera permission")
            }
            return
        }

        // The scanned text goes into the request as atdScanId, together with officeId and the
        // coordinates held at that moment.
        scannedId = scanContent
        this.checkNetwork("attendance", "firstTime")
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_atd, menu)
        menu.findItem(R.id.action_search).isVisible = true
        return true
    }

    /**
     * Builds a dialog that can only be closed with its buttons, with from and to date fields that
     * each open a DatePickerFragment.
     */
    @SuppressLint("InflateParams")
    private fun selectDateDialog() {
        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(R.layout.dialog_select_date_custom, null, false)
        val edtFromDate = v.findViewById<TextInputEditText>(R.id.edtFromDate)
        val edtToDate = v.findViewById<TextInputEditText>(R.id.edtToDate)
        val btnClose = v.findViewById<Button>(R.id.btnDialogClose)
        val btnDialogSubmit = v.findViewById<Button>(R.id.btnDialogSubmit)
        // One shared holder, so whichever field opened a picker last, the holder keeps that
        // fragment; every open replaces it with a new instance.
        var newFragment= Ref.ObjectRef<DatePickerFragment>()
        edtFromDate.setOnFocusChangeListener { _, hasFocus -> openFromDateOnFocus(newFragment, edtFromDate, hasFocus) }
        edtFromDate.setOnClickListener { openFromDatePicker(newFragment, edtFromDate) }

        edtToDate.setOnFocusChangeListener { _, hasFocus -> openToDateOnFocus(newFragment, edtToDate, hasFocus) }
        edtToDate.setOnClickListener { openToDatePicker(newFragment, edtToDate) }

        btnClose.setOnClickListener { dismissDialog() }

        //set and get data
        btnDialogSubmit.setOnClickListener { applyDateRange(edtFromDate, edtToDate) }

        val factory = AlertDialog.Builder(this)
        factory.setView(v)
        alertDialog = factory.create()
        // Not cancelable, so back presses and outside taps do nothing; only Close, a valid Submit,
        // or onDestroy dismisses it.
        if (alertDialog != null) {
            alertDialog!!.setCancelable(false)
        }
        if (alertDialog != null && alertDialog!!.window != null) {
            alertDialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        if (alertDialog != null && alertDialog!!.window != null) {
            alertDialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(this, R.color.colorTransparent))
            )
        }

        if (alertDialog != null) {
            alertDialog!!.show()
        }
    }

    /**
     * Wipes the previous attempt first, then sets the type, so no scan ID, office position or
     * photo from an earlier press reaches this submission.
     */
    private fun onMorningClick(v: View) {
        clearAtdData()
        atdType = "Morning"
        getCurrentLoc()
    }

    private fun onEveningClick(v: View) {
        clearAtdData()
        atdType = "Evening"
        getCurrentLoc()
    }

    /**
     * Marks the load as a swipe so disableLoaders and dismissDialog stop the spinner, then empties
     * the list and refetches page one.
     */
    private fun onRefresh() {
        isSwipe = true
        AppUtils2.clearAndRefresh(atdList, adapter)
        this.checkNetwork("getData", "firstTime")
    }








    /**
     * Stops the refresh spinner only when a swipe started it, then closes the date dialog if it
     * exists.
     */
    private fun dismissDialog() {
        if (this.isSwipe) {
            this.srLayout?.isRefreshing = false
        }

        if (this.alertDialog != null) {
            this.alertDialog!!.dismiss()
        }
    }

    /**
     * Reads both fields and validates them in order; because && short-circuits, an empty from date
     * stops validation before the to date is checked.
     */
    private fun applyDateRange(edtFromDate: TextInputEditText, edtToDate: TextInputEditText) {

        strFromDate = edtFromDate.text.toString()
        strToDate = edtToDate.text.toString()

        //validate
        if (AppUtils2.validateNotEmpty(edtFromDate, strFromDate!!) && AppUtils2.validateNotEmpty(
                edtToDate,
                strToDate!!
            )
        ) {
            if (this.isSwipe) {
                this.srLayout?.isRefreshing = false
            }
            if (this.alertDialog != null) {
                this.alertDialog!!.dismiss()
            }


            // The new range always restarts paging: the list is emptied and a firstTime load sends
            // offset 0.
            AppUtils2.clearAndRefresh(atdList, adapter)

            checkNetwork("getData", "firstTime")
        }
    }




    /**
     * Resets every per-attempt field; atdType is also cleared here and set again by the caller
     * straight after.
     */
    private fun clearAtdData() {
        imgFile = null

        atdType = null
        scannedId = null
        officeId = null
        lLat = 0.0
        lLong = 0.0
        officeLatitude = 0.0
        officeLongitude = 0.0
        distance = 0.0

    }

    private fun getCurrentLoc() {
        isLocClicked = true
        //check gps loc status
        this.checkGps()
    }

    /**
     * Builds the settings checker once and reuses it, but each check passes a new
     * AtdListGpsCallback.
     */
    private fun checkGps() {
        if (gpsUtils == null) {
            gpsUtils = LocationSettingsChecker(this)
        }

        gpsUtils?.checkSettings(AtdListGpsCallback(this))
    }



    /**
     * Does nothing before an adapter exists; otherwise it turns off the recycler's loading row and
     * further load requests.
     */
    fun disableProgressBar() {
        if (adapter != null) {

            recyclerView?.loading = false
            recyclerView?.loadingEnabled = false

        }
    }

    fun enableProgressBar() {
        if (adapter != null) {

            recyclerView?.loading = true
            recyclerView?.loadingEnabled = true

        }
    }

    /**
     * Shows the empty view only while no adapter has been set.
     */
    fun hideRecyclerView() {
        if (adapter == null) {
            recyclerView?.showEmptyView()
        }
    }

    /**
     * Resets every loading indicator at once: swipe flag, refresh spinner, full-screen progress
     * and the recycler's loading row.
     */
    fun disableLoaders() {
        isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils2.hideView(llProgressBar)
        disableProgressBar()
    }

    /**
     * Every network request starts here; the work is posted to the main handler and runs only when
     * isNetworkAvailableOrToast passes.
     */
    fun checkNetwork(type: String, loadType: String) {
        this.postRunnable { checkNetworkAndFetch(type, loadType) }
    }

    private fun checkNetworkAndFetch(type: String, loadType: String) {
        if (AppUtils2.isNetworkAvailableOrToast(this)) {
            getAttendance(type,loadType)
        }
    }

    /**
     * Collects the user, device, range and distance fields that every request shares, then adds
     * type-specific fields. getData fetches the list; attendance sends the scan, office and
     * coordinates to getLatLong; any other type, including null, sends the scan, coordinates and
     * an optional photo to addAttendance.
     */
    private fun getAttendance(type: String?, loadType: String) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        params.put(
            "uMob",
            App.helper.app?.userMobile ?: ""
        )
        params.put(
            "uUcode",
            App.helper.app?.userCode ?: ""
        )
        params.put(
            "param",
            App.helper.app?.userToken ?: ""
        )
        params.put(
            "uDeviceId",
            deviceId ?: ""
        )
        params.put(
            "atdStDate",
            strFromDate ?: ""
        )
        params.put(
            "atdEndDate",
            strToDate ?: ""
        )
        params.put(
            "atdBmFk",
            App.helper.app?.userBranch ?: ""
        )
        // Sent with its decimal form, for example 0.0 becomes "0.0".
        params.put(
            "atdDistance",
            distance.toString()
        )

        // A first load resets paging; any other load type starts after the rows already held.
        // For example, the first load sends offset 0, the next 10, then 20.
        if (loadType == "firstTime") {
            offset = 0
        }
        else
        {
            offset = atdList.size
        }

        params.put("offset", offset.toString())
        // Page size sent to the server; a full page makes the next loadMore start ten rows further
        // on.
        params.put("limit", "10")

        val call: Call<JAttendance>

        if (AppUtils2.isNotEmpty(loadType) && loadType == "firstTime") {
            AppUtils2.showView(llProgressBar)
        }
        when (type) {
            "getData" -> call = ApiClient.getClient()
                .create(ApiService::class.java)
                .getAttendance(params)

            "attendance" -> {
                params.put("atdType", atdType ?: "")
                params.put("atdScanId", scannedId ?: "")
                params.put("atdOfcId", officeId ?: "")
                params.put("atdLat", (lLat ?: 0.0) .toString())
                params.put("atdLong", (lLong ?: 0.0).toString())
                // 24-hour local time, for example a quarter past two in the afternoon is sent as
                // 14:15:00.
                val dateFormat = SimpleDateFormat("HH:mm:ss")
                val calendar = Calendar.getInstance()
                val currentTime = dateFormat.format(calendar.time)
                params.put("atdTime", currentTime)
                params.put("atdDate", AppUtils2.getCurrentDate())
                call = ApiClient.getClient()
                    .create(ApiService::class.java)
                    .getLatLong(params)
            }
            else -> {
                // Unlike the attendance branch, this one sends no atdOfcId.
                params.put("atdType", atdType ?: "")
                params.put("atdScanId", scannedId ?: "")
                params.put("atdLat", (lLat ?: 0.0) .toString())
                params.put("atdLong", (lLong ?: 0.0).toString())
                val dateFormat = SimpleDateFormat("HH:mm:ss")
                val calendar = Calendar.getInstance()
                val currentTime = dateFormat.format(calendar.time)
                params.put("atdTime", currentTime)
                params.put("atdDate", AppUtils2.getCurrentDate())

                // Copied to a local so the null check and the Base64 encoding see the same file;
                // with no photo, atdImage is left out.
                val file = imgFile
                if (file != null) {
                    params.put("atdImage", AppUtils2.encodeFileToBase64(file))
                }
                call = ApiClient.getClient()
                    .create(ApiService::class.java)
                    .addAttendance(params)
            }
        }

        if (loadType == "firstTime") AppUtils2.showView(llProgressBar)
        // A null type reaches the callback as an empty string.
        call.enqueue(AttendanceCallback(this, type ?: "", loadType))
    }


    /**
     * Gaining focus opens a new picker aimed at the from field; losing focus does nothing.
     */
    private fun openFromDateOnFocus(
        newFragment: Ref.ObjectRef<DatePickerFragment>,
        edtFromDate: TextInputEditText,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            newFragment.element = DatePickerFragment()
            newFragment.element!!.target = edtFromDate

            newFragment.element!!.show(supportFragmentManager, "DatePicker")
        }
    }

    /**
     * Opens a picker on click as well, so the field can open a picker again while it already has
     * focus.
     */
    private fun openFromDatePicker(
        newFragment: Ref.ObjectRef<DatePickerFragment>,
        edtFromDate: TextInputEditText
    ) {
        newFragment.element = DatePickerFragment()
        newFragment.element!!.target = edtFromDate

        newFragment.element!!.show(supportFragmentManager, "DatePicker")
    }

    private fun openToDateOnFocus(
        newFragment: Ref.ObjectRef<DatePickerFragment>,
        edtToDate: TextInputEditText,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            newFragment.element = DatePickerFragment()
            newFragment.element!!.target = edtToDate

            newFragment.element!!.show(supportFragmentManager, "DatePicker")
        }
    }

    private fun openToDatePicker(
        newFragment: Ref.ObjectRef<DatePickerFragment>,
        edtToDate: TextInputEditText
    ) {
        newFragment.element = DatePickerFragment()
        newFragment.element!!.target = edtToDate

        newFragment.element!!.show(supportFragmentManager, "DatePicker")
    }





    /**
     * Dismisses any location dialog already showing before creating one, so only one is on screen;
     * it passes the current isGPS and cannot be cancelled.
     */
    fun showLocDialog() {
        if (dialogGetLocation != null) {
            dialogGetLocation!!.dismiss()
        }
        dialogGetLocation = LocationDialogFragment(isGPS, AtdListGpsCallback(this))
        dialogGetLocation?.isCancelable = false
        dialogGetLocation?.show(supportFragmentManager, "dialogGetLocation")
    }



    /**
     * Both request codes are handled the same way: a successful return re-runs the GPS check, but
     * only after a morning or evening press set isLocClicked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            if (resultCode == RESULT_OK && isLocClicked) {
                checkGps()
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK && isLocClicked) {
                checkGps()
            }
        }
    }


    /**
     * Queues the runnable on the main looper, so it runs after the current callback finishes
     * instead of inside it.
     */
    fun postRunnable(runnable: Runnable) {
        if (this.mainHandler == null) {
            this.mainHandler = Handler(this.mainLooper)
        }
        this.mainHandler?.post(runnable)
    }

    /**
     * Only the search item opens the date dialog; the super result is still returned for every
     * item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_search) {
            this.selectDateDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears all loaders, then dismisses the date dialog if it is still showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        disableLoaders()

        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog!!.dismiss()
        }
    }

    /** Entry points of the listener classes in app.listeners, each the private step it names. */
    companion object {
        @JvmStatic
        fun loadFirstPage(activity: AtdListActivity) = activity.checkNetwork("getData", "firstTime")

        /**
         * loadMore makes getAttendance start at atdList.size instead of 0.
         */
        @JvmStatic
        fun loadNextPage(activity: AtdListActivity) = activity.checkNetwork("getData", "loadMore")

        /**
         * Passes any type and load type straight to checkNetwork, so unknown types reach the
         * addAttendance branch.
         */
        @JvmStatic
        fun loadAttendance(activity: AtdListActivity, type: String, loadType: String) = activity.checkNetwork(type, loadType)

        /**
         * The clicked view is ignored; only the two fields are read.
         */
        @JvmStatic
        fun onDateFilterApply(activity: AtdListActivity, edtFromDate: TextInputEditText, edtToDate: TextInputEditText, v: View?) =
            activity.applyDateRange(edtFromDate, edtToDate)

        @JvmStatic
        fun onFromDateClick(ref: Ref.ObjectRef<DatePickerFragment>, edt: TextInputEditText, activity: AtdListActivity, v: View?) =
            activity.openFromDatePicker(ref, edt)

        @JvmStatic
        fun onToDateClick(ref: Ref.ObjectRef<DatePickerFragment>, edt: TextInputEditText, activity: AtdListActivity, v: View?) =
            activity.openToDatePicker(ref, edt)

        @JvmStatic
        fun onFromDateFocusChange(ref: Ref.ObjectRef<DatePickerFragment>, edt: TextInputEditText, activity: AtdListActivity, v: View?, hasFocus: Boolean) =
            activity.openFromDateOnFocus(ref, edt, hasFocus)

        @JvmStatic
        fun onToDateFocusChange(ref: Ref.ObjectRef<DatePickerFragment>, edt: TextInputEditText, activity: AtdListActivity, v: View?, hasFocus: Boolean) =
            activity.openToDateOnFocus(ref, edt, hasFocus)

        /**
         * Same order as the button listener: clear the attempt, set the type, then check GPS.
         */
        @JvmStatic
        fun onEveningButtonClick(activity: AtdListActivity, v: View) = activity.onEveningClick(v)

        @JvmStatic
        fun onMorningButtonClick(activity: AtdListActivity, v: View) = activity.onMorningClick(v)

        @JvmStatic
        fun onDateDialogClose(activity: AtdListActivity, v: View?) = activity.dismissDialog()

        /**
         * Lets a listener class feed a scan result through the same handling as the launcher
         * callback.
         */
        @JvmStatic
        fun handleScanResult(activity: AtdListActivity, result: ScanIntentResult) = activity.handleBarcodeResult(result)

        /**
         * Same as a pull-to-refresh: the list is cleared and page one is reloaded.
         */
        @JvmStatic
        fun refreshList(activity: AtdListActivity) = activity.onRefresh()
    }
}
