/*
 * Shows the remark (follow-up) list for one lead and, when the lead's status extra is exactly "1",
 * lets the user add a remark through a dialog. onCreate reads the intent extras, sets up the
 * toolbar and the recycler view with its no-data view, then posts the first load through
 * checkNetwork. loadRemarksIfOnline calls getRemarks when the network is available and otherwise
 * clears both loaders. getRemarks sends the session values from App plus this screen's user and
 * lead codes, and hands the response to a RemarkCallback. remarkDialog must run before
 * submitRemark, because submitRemark dismisses the dialog stored in alertDialog.
 */
package com.drasalia.teamdifs.activities

import app.adapters.RemarkAdapter
import kotlin.jvm.internal.Ref
import app.listeners.MultiClickListener2
import app.listeners.ClickDispatcher
import app.listeners.DispatchRunnable
import app.callback.CallbackDispatcher
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import api.ApiService
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.LeadFollows
import com.drasalia.teamdifs.utils.NoDataRecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import app.location.AppUtils
import app.location.DatePickerFragment
import image.ImageLoadListener
import app.listeners.RemarkCallback
import app.listeners.LeadRemarkDismissCallback
import params.RequestParams

class LeadRemarkListActivity : AppCompatActivity() {
    /**
     * Filled only from intent extras in onCreate; each stays null when its extra is missing.
     */
    private var userName: String? = null
    private var userCode: String? = null
    private var leadCode: String? = null
    var type: String? = null
    private var leadsStatus: String? = null
    /**
     * Created on first use by postRunnable and reused after that.
     */
    private var mainHandler: Handler? = null
    /**
     * Reset to false by disableLoaders, along with the swipe spinner.
     */
    var isSwipe: Boolean = false
    var isDataLoaded: Boolean = false
    private var llProgressBar: LinearLayout? = null
    var recyclerView: NoDataRecyclerView? = null
    private var srLayout: SwipeRefreshLayout? = null
    @JvmField
    var alertDialog: AlertDialog? = null
    @JvmField
    var remarkList: ArrayList<LeadFollows> = ArrayList()
    @JvmField
    var adapter: RemarkAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)
        
        // Keys that are absent leave their field null, which later requests send as "".
        if (intent != null) {
            if (intent.hasExtra("userCode")) userCode = intent.getStringExtra("userCode")
            if (intent.hasExtra("lflCodeFk")) leadCode = intent.getStringExtra("lflCodeFk")
            if (intent.hasExtra("type")) type = intent.getStringExtra("type")
            if (intent.hasExtra("uName")) userName = intent.getStringExtra("uName")
            if (intent.hasExtra("lfStatus")) leadsStatus = intent.getStringExtra("lfStatus")
        }
        
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val tvTitle: AppCompatTextView = findViewById(R.id.toolbar_title)
        toolbar.setTitle("")
        // A null user name gives an empty title rather than the text "null".
        tvTitle.text = if (userName == null) "" else userName
        setSupportActionBar(toolbar)
        // The !! is safe here because setSupportActionBar on the previous line installs the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        llProgressBar = findViewById(R.id.ll_progress_bar)
        srLayout = findViewById(R.id.sr_layout)
        findViewById<View>(R.id.sr_layou).visibility = View.GONE
        
        val llNoData = findViewById<LinearLayout?>(R.id.ll_no_data)
        recyclerView = findViewById(R.id.recycler_view)
        // Registers the no-data layout as the list's empty view so that hideRecyclerView can show
        // it later.
        if (recyclerView != null) recyclerView!!.emptyView = llNoData
        if (recyclerView != null) recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        
        // Remarks can only be added while the lead is open
        if (AppUtils.isNotEmpty(leadsStatus) && leadsStatus == "1") {
            // Only an exact "1" shows the add button. Null, empty or any other status leaves the
            // button as the layout defines it.
            val addRemarkBtn = findViewById<FloatingActionButton>(R.id.fab)
            addRemarkBtn.setVisibility(View.VISIBLE)
            addRemarkBtn.setOnClickListener { remarkDialog() }
        }
        
        // The first load passes loading = 1, which makes getRemarks show the full-screen progress
        // bar.
        checkNetwork(1)
        if (srLayout != null) srLayout!!.setOnRefreshListener(CallbackDispatcher(this, 14))
    }
    
    /**
     * Posts to the main looper instead of loading inline, so the work runs on a later pass of the
     * message loop and carries the loading flag through.
     */
    fun checkNetwork(loading: Int) {
        postRunnable(DispatchRunnable(this, loading, 0))
    }
    
    /**
     * Does nothing once an adapter exists. Before that, it swaps the list for its empty view.
     */
    fun hideRecyclerView() {
        if (adapter == null) {
            if (recyclerView != null) {
                val nodata = recyclerView!!.emptyView
                if (nodata != null) nodata.setVisibility(View.VISIBLE)
                recyclerView!!.setVisibility(View.GONE)
            }
        }
    }
    
    /**
     * Clears both kinds of loading indicator, the swipe spinner and the progress bar, so whichever
     * one started the load is stopped.
     */
    fun disableLoaders() {
        isSwipe = false
        if (srLayout != null) {
            srLayout!!.setRefreshing(false)
        }
        AppUtils.hideView(llProgressBar)
    }
    
    /**
     * The Handler is bound to the main looper, so a posted runnable always runs on the UI thread
     * after the current callback returns.
     */
    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts the same as the back button.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    
    /**
     * Any session value that is missing, because App or the field is null, is sent as "". The
     * "time" value is the current epoch time in milliseconds.
     */
    fun getRemarks(loading: Int) {
        val params = RequestParams()
        params.put("time", System.currentTimeMillis().toString())
        params.put("uMob", App.getApp()?.userMobile ?: "")
        params.put("uUcode", App.getApp()?.userCode ?: "")
        params.put("param", App.getApp()?.userToken ?: "")
        params.put("userCode", userCode ?: "")
        params.put("lflCodeFk", leadCode ?: "")
        val client = ApiClient.getClient().create(ApiService::class.java)
        val callApi = client.getRemark(params)
        // Only loading == 1 shows the progress bar. Any other value leaves it hidden.
        if (loading == 1) {
            AppUtils.showView(llProgressBar)
        }
        callApi.enqueue(RemarkCallback(this))
    }
    
    /**
     * Builds a new dialog on every call and replaces the one stored in alertDialog.
     */
    fun remarkDialog() {
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent; the dialog window supplies the layout bounds.
        val view = inflater.inflate(R.layout.layout_remark_list, null, false)
        
        val etDate = view.findViewById<TextInputEditText>(R.id.et_date)
        val etRemark = view.findViewById<TextInputEditText>(R.id.et_remark)
        
        // Date picker opened last from the date field
        val newFragment = Ref.ObjectRef<DatePickerFragment?>()
        // Only gaining focus opens the picker; losing focus does nothing.
        if (etDate != null) etDate.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) showDatePicker(newFragment, etDate, this, v)
        }
        if (etDate != null) etDate.setOnClickListener(ClickDispatcher(newFragment, etDate, this, 2))
        
        // The submit button gets the date field, the remark field and the dialog view so it can
        // read the radio buttons.
        view.findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(MultiClickListener2(etDate, etRemark, view, this, 0))

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog?.setCancelable(true)
        // Sizes the window to its content and gives it the transparent background color.
        alertDialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog?.window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(this, R.color.colorTransparentBg))
        )
        alertDialog?.show()
    }

    companion object {
        @JvmStatic
        fun loadRemarksIfOnline(activity: LeadRemarkListActivity, loading: Int) {
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getRemarks(loading)
            } else activity.disableLoaders()
        }

        /** The remark date field's picker, writing into etDate. */
        @JvmStatic
        fun showDatePicker(newFragment: Ref.ObjectRef<DatePickerFragment?>, etDate: TextInputEditText, activity: LeadRemarkListActivity, v: View?) {
            // Each call makes a new picker, records it in the shared holder, and then shows it
            // under the tag "DatePicker".
            val picker = DatePickerFragment()
            newFragment.element = picker
            picker.editText = etDate
            picker.show(activity.supportFragmentManager, "DatePicker")
        }

        /** The add-remark dialog's submit. */
        @JvmStatic
        fun submitRemark(etDate: TextInputEditText, etRemark: TextInputEditText, dialog: View, activity: LeadRemarkListActivity, v: View?) {
            // Only the remark is required. An empty date is sent as an empty lfNxtDate.
            val date = etDate.text.toString()
            val remark = etRemark.text.toString()
            // Status sent as "0", "1" or "2" for the three radio options
            val status = when {
                // The checks run in order rb1, rb2, rb3, so the first checked button wins. With
                // none checked, status is "" and the status check below stops the submission.
                dialog.findViewById<AppCompatRadioButton>(R.id.rb1).isChecked -> "0"
                dialog.findViewById<AppCompatRadioButton>(R.id.rb2).isChecked -> "1"
                dialog.findViewById<AppCompatRadioButton>(R.id.rb3).isChecked -> "2"
                else -> ""
            }
            
            // An empty remark stops here, and this method shows no toast for it.
            if (AppUtils.validateNotEmpty(etRemark, remark)) {
            
                if (AppUtils.isNotEmpty(status)) {

                    val params = RequestParams()
                    params.put("lflCodeFk", activity.leadCode)
                    params.put("lfNxtDate", date)
                    params.put("lfRemark", remark)
                    params.put("lfStatus", status)

                    // The listener gets the screen's progress bar, and the request is submitted
                    // under the user code with the kind "remark".
                    val dispatcher = ImageLoadListener(activity, activity.llProgressBar)
                    dispatcher.submit(activity.userCode, "remark", params, LeadRemarkDismissCallback(activity))
                    // The dialog closes as soon as submit returns, without waiting for the
                    // request's outcome.
                    if (activity.alertDialog != null) activity.alertDialog!!.dismiss()
                } else {
                    AppUtils.showToast(activity, "Please select status")
                }
            }
        }
    }
}
