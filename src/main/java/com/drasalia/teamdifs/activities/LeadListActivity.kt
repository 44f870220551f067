/*
 * Shows a paged list of leads in a recycler view, filtered by list type (Today, Pending, All) and
 * an optional date range, with swipe refresh and a button for adding a lead. Each reload first
 * clears leadsList and the adapter, then calls checkNetwork, which posts an ActivityTaskRunnable
 * to the main looper; checkNetworkAndFetchLeads calls getLeads only when the network check passes
 * and otherwise resets every loader. getLeads sends pages of 10 whose offset comes from the rows
 * already held, and LeadListCallback takes the reply. The add-lead and date-filter dialogs both
 * store themselves in the one alertDialog field, and the static companion handlers that listener
 * classes call act on the activity they are given.
 */
package com.drasalia.teamdifs.activities

import params.ParamUtils
import image.ImageLoadListener
import params.RequestParams

import app.listeners.LeadFocusChangeListener
import app.listeners.LeadClickListener
import app.listeners.LeadListClickListener
import app.listeners.LeadListDialogClickListener
import app.listeners.LeadListCallback
import app.listeners.LeadListDismissCallback
import app.listeners.LeadListScrollListener
import app.listeners.ActivityTaskRunnable

import app.adapters.LeadAdapter2

import api.ApiClient
import api.ApiService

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

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.callback.CallbackDispatcher

import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Leads
import com.drasalia.teamdifs.utils.NoDataScrollRecycler
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText

import app.location.DatePickerFragment
import app.location.AppUtils as AppUtils2

import kotlin.jvm.internal.Ref

class LeadListActivity : AppCompatActivity() {

    /**
     * Full-screen progress view, shown by getLeads only when progress is 1 and hidden again by
     * disableLoaders.
     */
    private var llProgressBar: LinearLayout? = null

    /**
     * Shows emptyView when it has nothing to show; its loading and loadingEnabled flags are
     * switched together by enableProgressBar and disableProgressBar.
     */
    var recyclerView: NoDataScrollRecycler? = null
    private var srLayout: SwipeRefreshLayout? = null
    /**
     * Created on first use in postRunnable and bound to the main looper, so posted work runs on
     * the UI thread.
     */
    private var mainHandler: Handler? = null
    /**
     * Holds whichever dialog was created last, the add-lead one or the date filter one, so the
     * handlers' dismiss calls close that one.
     */
    @JvmField
    var alertDialog: AlertDialog? = null
    /**
     * Code of the user whose leads are listed; sent as userCode, used as luCode for a new lead,
     * and compared with myUserCode in loadFab.
     */
    var userCode: String? = null
    var userType: String? = null
    @JvmField
    var adapter: LeadAdapter2? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    @JvmField
    var leadsList: java.util.ArrayList<Leads> = java.util.ArrayList<Leads>()
    private var offset = 0
    var allItemLoaded = false

    var isDataLoaded = false
    /**
     * Sent as the "type" parameter; "Pending" also keeps the add button hidden.
     */
    private var pageType: String? = null
    /**
     * Logged-in user's code, or an empty string when the app or its code is null, in which case
     * loadFab never shows the button.
     */
    private var myUserCode: String? = null
    /**
     * Set only by onDateSubmitClick and sent only when both ends are non-empty; nothing in this
     * class resets them, so a range stays applied to later Today, Pending and All reloads.
     */
    private var strFromDate: String? = null
    private var strToDate: String? = null
    /**
     * Sent as lbmFk when a new lead is saved.
     */
    private var ubmFk: String? = null
    private var uRoleFk: String? = null
    /**
     * True from a swipe refresh until disableLoaders; the date dialog handlers read it to stop the
     * swipe indicator.
     */
    var isSwipe = false

    var totalItemCount = 0
    var lastVisible = 0
    var visibleItemCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)

        // Each extra is optional; a missing one leaves its field null.
        if (intent != null) {
            if (intent.hasExtra("userCode")) {
                userCode = intent.getStringExtra("userCode")
            }
            if (intent.hasExtra("type")) {
                userType = intent.getStringExtra("type")
            }
            if (intent.hasExtra("cType")) {
                pageType = intent.getStringExtra("cType")
            }
            if (intent.hasExtra("ubmFk")) {
                ubmFk = intent.getStringExtra("ubmFk")
            }
            if (intent.hasExtra("uroleFk")) {
                uRoleFk = intent.getStringExtra("uroleFk")
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""

        val toolbar_title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        toolbar_title.text = "View Leads"

        setSupportActionBar(toolbar)
        // Cannot be null here because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        llProgressBar = findViewById(R.id.llProgressBar)
        srLayout = findViewById(R.id.srLayout)


        val emptyView = findViewById<LinearLayout>(R.id.noDataLayout)
        recyclerView = findViewById<NoDataScrollRecycler>(R.id.my_list)
        recyclerView?.emptyView = emptyView
        recyclerView?.layoutManager = LinearLayoutManager(this)

        // An empty myUserCode keeps the add button hidden because loadFab requires both codes to
        // be non-empty.
        val app = App.helper.app
        myUserCode = if (app != null && app.userCode != null) app.userCode else ""

        // Runs after pageType is read from the intent, since loadFab checks it for "Pending".
        loadFab()
        // First page starts at offset 0 and shows the full-screen progress bar.
        checkNetwork("firstTime", 1)
        recyclerView?.addOnScrollListener(LeadListScrollListener(this))
        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 13))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_lead, menu)

        // Forces the three list-type filters visible whatever the menu resource sets.
        menu?.findItem(R.id.pendingLead)?.isVisible = true
        menu?.findItem(R.id.todaysLead)?.isVisible = true
        menu?.findItem(R.id.allLead)?.isVisible = true

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        if (item.itemId == R.id.dateWiseLead) {
            dateDialog()
        }
        // Each filter sets pageType, clears the held rows and adapter, then reloads from offset 0
        // so rows from the old filter never mix with the new ones.
        if (item.itemId == R.id.todaysLead) {
            pageType = "Today"
            // loadFab can only show the button, so it reappears here after Pending hid it only
            // when the user checks in loadFab pass.
            loadFab()
            AppUtils2.clearAndRefresh(leadsList, adapter)
            checkNetwork("firstTime", 1)
        }
        if (item.itemId == R.id.pendingLead) {
            pageType = "Pending"
            // No lead is added from the Pending list.
            findViewById<FloatingActionButton>(R.id.fabLead).visibility = View.GONE

            AppUtils2.clearAndRefresh(leadsList, adapter)
            checkNetwork("firstTime", 1)
        }
        if (item.itemId == R.id.allLead) {
            pageType = "All"
            loadFab()
            AppUtils2.clearAndRefresh(leadsList, adapter)
            checkNetwork("firstTime", 1)
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    fun checkNetwork(loadType: String, progress: Int) {
        // Posting instead of running directly delays the fetch to a later turn of the main loop.
        postRunnable(ActivityTaskRunnable(this, loadType, progress, 9))
    }

    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }

    fun onRefreshTriggered() {
        isSwipe = true
        // Progress 0 leaves the full-screen bar hidden; the swipe indicator already shows the
        // load.
        AppUtils2.clearAndRefresh(leadsList, adapter)
        checkNetwork("firstTime", 0)
    }


    /**
     * Builds and sends one page request. A loadType of "firstTime" restarts at offset 0, and any
     * other value asks for the page after the rows already held. For example, the first call sends
     * offset 0 and the next two send 10 and 20, each with limit 10.
     */
    private fun getLeads(loadType: String?, progress: Int) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        val app = App.helper.app

        // Any missing app value is sent as an empty string rather than omitted.
        params.put("uMob", app?.userMobile ?: "")
        params.put("uUcode", app?.userCode ?: "")
        params.put("param", app?.userToken ?: "")
        params.put("userCode", userCode ?: "")
        params.put("type", pageType ?: "")

        // A range is sent only when both dates are non-empty; one date alone is ignored.
        if (AppUtils2.isNotEmpty(strToDate) && AppUtils2.isNotEmpty(strFromDate)) {
            params.put("sDate", strFromDate ?: "")
            params.put("eDate", strToDate ?: "")

        }

        // Pages of 10; a first-time load starts again from the beginning
        offset = if (loadType.equals("firstTime")) 0 else leadsList.size
        params.put("offset", offset.toString())
        params.put("limit", "10")
        val call = ApiClient.getClient().create<ApiService>(ApiService::class.java).getLead(params)
        // Only a progress of 1 shows the full-screen progress bar. A swipe refresh passes 0 and
        // relies on the swipe indicator instead.
        if (progress == 1) {
            AppUtils2.showView(llProgressBar)
        }
        // enqueue runs the request asynchronously, and the callback gets the same loadType so it
        // can tell a fresh list from an appended page.
        call.enqueue(LeadListCallback(this, loadType))
    }


    /**
     * Shows the empty view only while no adapter exists yet; once one is set this does nothing.
     */
    fun hideRecyclerView() {
        if (adapter == null) {
            if (recyclerView != null) {
                recyclerView!!.showEmptyView()
            }
        }
    }

    /**
     * Resets all three indicators, swipe, full-screen bar and list loading flags, whether a load
     * finished or never started.
     */
    fun disableLoaders() {
        isSwipe = false;
        if (srLayout != null) {
            srLayout!!.isRefreshing = false
        }
        AppUtils2.hideView(llProgressBar)
        disableProgressBar()
    }

    /**
     * Does nothing until an adapter exists, so before the first page the list flags stay as they
     * were.
     */
    fun disableProgressBar() {
        if (adapter != null) {
            if (recyclerView != null) {
                recyclerView!!.loading = false
            }
            if (recyclerView != null) {
                recyclerView!!.loadingEnabled = false
            }
        }
    }

    /**
     * Like disableProgressBar, needs an adapter before it changes anything.
     */
    fun enableProgressBar() {
        if (adapter != null) {
            if (recyclerView != null) {
                recyclerView!!.loading = true
            }
            if (recyclerView != null) {
                recyclerView!!.loadingEnabled = true
            }
        }
    }


    private fun leadDialog() {
        // Inflated with no parent, so the size comes from the WRAP_CONTENT layout set on the
        // window below.
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.layout_lead_dailog, null, false)
        val edtLeadName = dialogView.findViewById(R.id.edtLeadName) as TextInputEditText?
        val edtContactNo = dialogView.findViewById(R.id.edtContactNo) as TextInputEditText?
        val btnSave = dialogView.findViewById(R.id.btnsetPhone) as AppCompatButton
        // The save listener gets both fields and this activity, and onLeadSaveClick later reads
        // and validates their text.
        btnSave.setOnClickListener(LeadListDialogClickListener(edtLeadName, edtContactNo, this))


        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        alertDialog = builder.create()
        // Unlike the date dialog, this one can be closed by back or an outside tap.
        alertDialog!!.setCancelable(true)
        if (alertDialog!!.window != null) {
            alertDialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        if (alertDialog!!.window != null) {
            // A transparent window background lets the inflated layout's own background show
            // instead of the dialog frame.
            alertDialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this,
                        R.color.transparent
                    )
                )
            )
        }

        alertDialog!!.show()
    }

    override fun onResume() {
        super.onResume()

        val app = App.helper.app
        // Throws if the app object is null; in offline mode every resume, including the first
        // after onCreate, queues a full reload.
        if (app!!.offlineMode) {
            AppUtils2.clearAndRefresh(leadsList, adapter)
            checkNetwork("firstTime", 1)
        }
    }

    private fun loadFab() {


        // Example: userCode "U1", myUserCode "U1", userType "loginUser" and pageType "Today" show
        // the button; pageType null also passes, since null does not equal "Pending".
        if (AppUtils2.isNotEmpty(userCode) && AppUtils2.isNotEmpty(myUserCode)) {
            if (userCode == myUserCode && userType.equals("loginUser") && !pageType.equals("Pending")) {
                // The button is only ever made visible here, never hidden, so a hidden state has
                // to come from the layout or the Pending filter.
                val fab = findViewById<FloatingActionButton>(R.id.fabLead)
                fab.visibility = View.VISIBLE
                fab.setOnClickListener(LeadListClickListener(this, 1))
            }
        }
    }

    private fun dateDialog() {

        val dialogView = LayoutInflater.from(this).inflate(R.layout.layout_custom_filter, null, false)

        // One shared reference to the current date picker, filled by whichever of the four
        // listeners fires, so both fields use the same slot.
        val newFragment = Ref.ObjectRef<DatePickerFragment>()
        // 0 marks the from-date field and 1 the to-date field in the listeners below.
        val pickDate = 0
        var edtFromDate = dialogView.findViewById<TextInputEditText>(R.id.edtFromDate)
        var edtToDate = dialogView.findViewById<TextInputEditText>(R.id.edtToDate)

        edtFromDate.setOnFocusChangeListener(LeadFocusChangeListener(newFragment, edtFromDate, this, pickDate))
        edtFromDate.setOnClickListener(LeadClickListener(newFragment, edtFromDate, this, pickDate))
        edtToDate.setOnFocusChangeListener(LeadFocusChangeListener(newFragment, edtToDate, this, pickDate + 1))
        edtToDate.setOnClickListener(LeadClickListener(newFragment, edtToDate, this, pickDate + 1))

        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener(LeadListClickListener(this, 0))

        val btnDone = dialogView.findViewById<Button>(R.id.btnDone)
        btnDone.setOnClickListener(LeadListDialogClickListener(this,edtFromDate,edtToDate))

        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        alertDialog = builder.create()
        // Not cancelable, so only Cancel or Done close this dialog.
        alertDialog!!.setCancelable(false)

        if (alertDialog!!.window != null) {
            alertDialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        if (alertDialog!!.window != null) {
            alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.transparent)))
        }
        alertDialog!!.show()
    }


    companion object {
        @JvmStatic
        fun onFabClick(activity: LeadListActivity, view: View?) {
            // Opens the add-lead dialog, which replaces whatever alertDialog held.
            activity.leadDialog()
        }

        @JvmStatic
        fun onLeadSaveClick(activity: LeadListActivity, edtLeadName: TextInputEditText?, edtContactNo: TextInputEditText?, view: View?) {
            val lName = edtLeadName?.text.toString()
            val lContact = edtContactNo?.text.toString()
            // Both fields must pass validation; if either fails nothing is sent and the dialog
            // stays open.
            if (AppUtils2.validateNotEmpty(edtLeadName, lName) && AppUtils2.validateNotEmpty(edtContactNo, lContact)) {

                val params = RequestParams()
                params.put("lbmFk", activity.ubmFk)
                params.put("luCode", activity.userCode ?: "")
                params.put("lMob", lContact)
                params.put("lcName", lName)
                val listener = ImageLoadListener(activity, activity.llProgressBar)
                // Starts the save and passes a dismiss callback; the dialog below is dismissed
                // right after the save starts, not when it finishes.
                listener.load(activity.userCode, "lead", params, LeadListDismissCallback(activity))
                if (activity.alertDialog != null) {
                    activity.alertDialog!!.dismiss()
                }
            }
        }

        /**
         * Both dates are stored on the activity before validation, so a rejected pair still stays
         * there. getLeads ignores the range unless both ends are non-empty.
         */
        @JvmStatic
        fun onDateSubmitClick(activity: LeadListActivity, edtFromDate: TextInputEditText, edtToDate: TextInputEditText, view: View?) {
            activity.strFromDate = edtFromDate.text.toString()
            activity.strToDate = edtToDate.text.toString()

            if (AppUtils2.validateNotEmpty(edtFromDate, activity.strFromDate) && AppUtils2.validateNotEmpty(edtToDate, activity.strToDate)) {
                // A pending swipe indicator is stopped because this reload shows the full-screen
                // progress bar instead.
                if (activity.isSwipe) {
                    if (activity.srLayout != null) {
                        activity.srLayout!!.isRefreshing = false
                    }
                }
                if (activity.alertDialog != null) {
                    activity.alertDialog!!.dismiss()
                }
                // Clears rows before the first-time load so the filtered page replaces the old
                // list.
                AppUtils2.clearAndRefresh(activity.leadsList, activity.adapter)
                activity.checkNetwork("firstTime", 1)
            }
        }

        @JvmStatic
        fun onFromDateFocusChange(newFragment: Ref.ObjectRef<DatePickerFragment>, edtFromDate: TextInputEditText?, activity: LeadListActivity, view: View?, hasFocus: Boolean) {
            // Opens a picker only when the field gains focus; losing focus does nothing.
            if (hasFocus) {
                // A new picker is made each time and stored in the shared reference, replacing any
                // earlier one, and writes into the from-date field.
                newFragment.element = DatePickerFragment()
                newFragment.element.editText = edtFromDate
                newFragment.element.show(activity.getSupportFragmentManager(), "DatePicker")
            }
        }

        @JvmStatic
        fun onFromDateClick(newFragment: Ref.ObjectRef<DatePickerFragment>, edtFromDate: TextInputEditText?, activity: LeadListActivity, view: View?) {
            // A tap on a field that already has focus triggers no focus change, so the click also
            // opens a picker.
            newFragment.element = DatePickerFragment()
            newFragment.element.editText = edtFromDate
            newFragment.element.show(activity.getSupportFragmentManager(), "DatePicker")
        }

        @JvmStatic
        fun onToDateFocusChange(newFragment: Ref.ObjectRef<DatePickerFragment>, edtToDate: TextInputEditText?, activity: LeadListActivity, view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                // Same as the from-date case, but the picker writes into the to-date field.
                newFragment.element = DatePickerFragment()
                newFragment.element.editText = edtToDate
                newFragment.element.show(activity.getSupportFragmentManager(), "DatePicker")
            }
        }

        @JvmStatic
        fun onToDateClick(newFragment: Ref.ObjectRef<DatePickerFragment>, edtToDate: TextInputEditText?, activity: LeadListActivity, view: View?) {
            // Opens a fresh to-date picker on every tap, even when the field already has focus.
            newFragment.element = DatePickerFragment()
            newFragment.element.editText = edtToDate
            newFragment.element.show(activity.getSupportFragmentManager(), "DatePicker")
        }

        @JvmStatic
        fun onDateDialogCancelClick(activity: LeadListActivity, view: View?) {
            // Closes the dialog without a reload and leaves the stored dates as they were, only
            // stopping any swipe indicator.
            if (activity.isSwipe) {
                if (activity.srLayout != null) {
                    activity.srLayout!!.isRefreshing = false
                }
            }
            if (activity.alertDialog != null) {
                activity.alertDialog!!.dismiss()
            }
        }

        @JvmStatic
        fun checkNetworkAndFetchLeads(activity: LeadListActivity, loadType: String, progress: Int) {
            // When the check fails no request is made, and disableLoaders clears every spinner so
            // none keeps running.
            if (AppUtils2.isNetworkAvailableOrToast(activity)) {
                activity.getLeads(loadType, progress)
            } else {
                activity.disableLoaders()
            }
        }
    }

}
