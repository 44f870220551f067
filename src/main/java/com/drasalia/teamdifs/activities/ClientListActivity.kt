/*
 * Shows a paged list of clients from the API and reloads it from the start when the status filter,
 * date range, swipe-to-refresh or screen resume changes. Each load is queued through checkNetwork,
 * which posts a runnable on a main-thread handler. loadClientsIfOnline then either calls
 * getClients or turns the loaders off when there is no network. Listener and callback classes
 * receive this activity and call the companion handlers and public fields, which connect the views
 * to the activity. getClients reads the filters and dates on every call, and the size of
 * clientList decides where the next page starts.
 */
package com.drasalia.teamdifs.activities

import params.ParamUtils

import params.RequestParams

import app.listeners.ClientListClickListener
import app.listeners.ClientListFocusListener
import app.listeners.ClientListClickListener2
import app.listeners.ClientListCallback
import app.listeners.ClientListScrollListener
import app.listeners.ClickDispatcher
import app.listeners.ActivityTaskRunnable

import app.adapters.ClientListAdapter

import api.ApiClient
import api.ApiService

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar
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
import com.drasalia.teamdifs.models.Client
import com.drasalia.teamdifs.utils.NoDataScrollRecycler
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText

import app.location.DatePickerFragment
import app.location.AppUtils
import app.location.AppUtils as AppUtils2

import app.callback.CallbackDispatcher

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * The activity holds the list, the filters and the loader state that the listener classes read and
 * change while a load is in progress.
 */
class ClientListActivity : AppCompatActivity() {

    var adapter: ClientListAdapter? = null
    /**
     * Rows loaded so far, across pages. Its size is the offset of the next non-firstTime request,
     * so it must be cleared before any reload from offset 0.
     */
    var clientList: ArrayList<Client> = ArrayList()
    var recyclerView: NoDataScrollRecycler? = null
    private var llProgressBar: LinearLayout? = null
    /**
     * Created lazily in postRunnable on the main looper.
     */
    private var mainHandler: Handler? = null
    /**
     * Compared with "loginUser" in onCreate to decide whether the add-client button appears.
     */
    private var type: String? = null
    private var userCode: String? = null
    private var uRoleFk: String? = null
    /**
     * ubmFk, uRoleFk and userCode come only from intent extras. A missing extra is sent as an
     * empty string.
     */
    private var ubmFk: String? = null
    /**
     * The viewer's role name, which decides the dial button (Dealer, BranchManager). Count screens
     * open this list without a "catType" extra, so it starts as the signed-in user's role.
     */
    var catType: String? = AppUtils.getRoleNameById(App.getInstance()?.userRole?.toIntOrNull())
    private var srLayout: SwipeRefreshLayout? = null
    /**
     * Set when a swipe starts a refresh, so the date dialog handlers and disableLoaders know to
     * stop the refresh indicator.
     */
    var isSwipe = false
    /**
     * Status filter sent as "type". It starts as "All" in onCreate and the menu switches it to
     * Active or Inactive.
     */
    private var pageType: String? = null
    var visibleItemCount = 0
    var totalItemCount = 0
    var lastVisible = 0
    var allItemLoaded = false
    var layoutManager: RecyclerView.LayoutManager? = null
    var isDataLoaded = false
    private var strFromDate: String? = null
    /**
     * The date range is sent only when both ends are non-empty. It can come from the sDate and
     * eDate extras or from the date dialog.
     */
    private var strToDate: String? = null
    private var offset = 0
    /**
     * Kept as a field so the companion's cancel and apply handlers can dismiss the dialog that
     * dateDialog created.
     */
    private var alertDialog: AlertDialog? = null

    // Handlers invoked by the listener classes attached in this activity
    companion object {
        @JvmStatic
        fun openAddClient(activity: ClientListActivity, view: View) {
            val intent = Intent(activity, AddClientActivity::class.java)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun onSwipeRefresh(activity: ClientListActivity) {
            activity.isSwipe = true
            AppUtils2.clearAndRefresh(activity.clientList, activity.adapter)
            activity.checkNetwork("firstTime", 0)
        }

        @JvmStatic
        fun loadClientsIfOnline(activity: ClientListActivity, loadType: String, showLoader: Int) {
            // When there is no network, the loaders are turned off so no spinner is left running
            // without a request behind it.
            if (AppUtils2.isNetworkAvailableOrToast(activity)) {
                activity.getClients(loadType, showLoader)
            } else {
                activity.disableLoaders()
            }
        }

        @JvmStatic
        fun onToDateFocusChanged(
            newFragment: Ref.ObjectRef<DatePickerFragment>,
            edtToDate: TextInputEditText,
            activity: ClientListActivity,
            view: View,
            hasFocus: Boolean
        ) {
            // Runs only when the field gains focus. Losing focus does nothing. Each call replaces
            // the picker held in newFragment.
            if (hasFocus) {
                val dialogFragment = DatePickerFragment()
                newFragment.element = dialogFragment
                dialogFragment.editText = edtToDate
                dialogFragment.show(activity.supportFragmentManager, "DatePicker")
            }
        }

        @JvmStatic
        fun onFromDateFocusChanged(
            newFragment: Ref.ObjectRef<DatePickerFragment>,
            edtFromDate: TextInputEditText,
            activity: ClientListActivity,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                val dialogFragment = DatePickerFragment()
                newFragment.element = dialogFragment
                dialogFragment.editText = edtFromDate
                dialogFragment.show(activity.supportFragmentManager, "DatePicker")
            }
        }

        @JvmStatic
        fun onDateFilterApply(
            activity: ClientListActivity,
            edtFromDate: TextInputEditText,
            edtToDate: TextInputEditText,
            view: View
        ) {
            // Both texts are stored before validation, so getClients may read them later even if
            // this attempt is rejected. It adds dates only when both are non-empty.
            activity.strFromDate = edtFromDate.text.toString()
            activity.strToDate = edtToDate.text.toString()

            // The dialog is dismissed and the list is reloaded only when both checks pass.
            // Otherwise the dialog stays open.
            if (AppUtils2.validateNotEmpty(edtFromDate, activity.strFromDate) &&
                AppUtils2.validateNotEmpty(edtToDate, activity.strToDate)
            ) {
                // A swipe may have opened this dialog while the refresh indicator was spinning, so
                // it is stopped here before the new load shows its own progress layout.
                if (activity.isSwipe) {
                    activity.srLayout?.isRefreshing = false
                }
                activity.alertDialog?.dismiss()
                AppUtils2.clearAndRefresh(activity.clientList, activity.adapter)
                // showLoader 1 shows the progress layout while the filtered first page loads.
                activity.checkNetwork("firstTime", 1)
            }
        }

        @JvmStatic
        fun onFromDateClick(
            newFragment: Ref.ObjectRef<DatePickerFragment>,
            edtFromDate: TextInputEditText,
            activity: ClientListActivity,
            view: View
        ) {
            val dialogFragment = DatePickerFragment()
            newFragment.element = dialogFragment
            dialogFragment.editText = edtFromDate
            dialogFragment.show(activity.supportFragmentManager, "DatePicker")
        }

        @JvmStatic
        fun onDateDialogCancel(
            activity: ClientListActivity,
            view: View
        ) {
            // Cancel loads nothing, so any swipe indicator still spinning must be stopped here.
            if (activity.isSwipe) {
                activity.srLayout?.isRefreshing = false
            }
            activity.alertDialog?.dismiss()
        }

        @JvmStatic
        fun onToDateClick(
            newFragment: Ref.ObjectRef<DatePickerFragment>,
            edtToDate: TextInputEditText,
            activity: ClientListActivity,
            view: View
        ) {
            val dialogFragment = DatePickerFragment()
            newFragment.element = dialogFragment
            dialogFragment.editText = edtToDate
            dialogFragment.show(activity.supportFragmentManager, "DatePicker")
        }
    }

    /**
     * A "firstTime" load resets the offset to 0. Other load types start after the rows held.
     */
    fun checkNetwork(loadType: String, showLoader: Int) {
        // Posting delays the load until the current callback returns. For example, the load from
        // onCreate runs only after onCreate has finished.
        postRunnable(ActivityTaskRunnable(this, loadType, showLoader, 3))
    }

    /**
     * Resets every loading indicator: the swipe flag and spinner, the progress layout and the
     * list's loading flags.
     */
    fun disableLoaders() {
        isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils2.hideView(llProgressBar)
        disableProgressBar()
    }

    fun disableProgressBar() {
        // The list's loading flags are touched only after an adapter exists. Before the first
        // result arrives there is no list for them to affect.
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
     * Builds the request from the signed-in user's session, the extras, the status filter and the
     * dates. The response is handled in ClientListCallback, which receives the same loadType.
     */
    private fun getClients(loadType: String, showLoader: Int) {
        val jsonRequest = RequestParams()

        ParamUtils.addTime(jsonRequest, "time")
        // If the App instance or a session value is null, an empty string is sent instead.
        jsonRequest.add("uMob", App.getInstance()?.userMobile ?: "")
        jsonRequest.add("uUcode", App.getInstance()?.userCode ?: "")
        jsonRequest.add("param", App.getInstance()?.userToken ?: "")
        jsonRequest.add("ubmFk", ubmFk ?: "")
        jsonRequest.add("uroleFk", uRoleFk ?: "")
        jsonRequest.add("userCode", userCode ?: "")
        jsonRequest.add("type", pageType ?: "")
        jsonRequest.add("from", "All")

        if (AppUtils2.isNotEmpty(strToDate) && AppUtils2.isNotEmpty(strFromDate)) {
            jsonRequest.add("sDate", strFromDate ?: "")
            jsonRequest.add("eDate", strToDate ?: "")
        }

        // Pages of 10: restart on "firstTime", otherwise start after the rows already held
        offset = if (loadType == "firstTime") 0 else clientList.size
        // For example, with 23 rows already held, a scroll load asks for offset 23 and limit 10. A
        // "firstTime" load asks for offset 0.
        jsonRequest.add("offset", offset.toString())
        jsonRequest.add("limit", "10")

        val apiService = ApiClient.getClient().create(ApiService::class.java)
        val call = apiService.getClients(jsonRequest)

        // With showLoader 0 the progress layout stays hidden. Swipe refreshes use this so that
        // only the swipe spinner shows.
        if (showLoader == 1) {
            AppUtils2.showView(llProgressBar)
        }

        call.enqueue(ClientListCallback(this, loadType))
    }

    fun hideRecyclerView() {
        // The empty view is shown only while no adapter has been set. This happens when the very
        // first load produced nothing to show.
        if (adapter == null) {
            recyclerView?.showEmptyView()
        }
    }

    private fun dateDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.date_alert_dialog, null, false)
        // One shared holder for whichever date picker was opened last. Every focus or click
        // handler replaces its element.
        val newFragment = Ref.ObjectRef<DatePickerFragment>()

        val edtFromDate = view.findViewById<TextInputEditText>(R.id.edtFromDate)
        val edtToDate = view.findViewById<TextInputEditText>(R.id.edtToDate)

        // A tap on a field that already has focus does not fire the focus listener again, so each
        // field also gets a click listener that opens the picker.
        edtFromDate.onFocusChangeListener = ClientListFocusListener(newFragment, edtFromDate, this, 0)
        edtFromDate.setOnClickListener(ClientListClickListener2(newFragment, edtFromDate, this, 0))
        edtToDate.onFocusChangeListener = ClientListFocusListener(newFragment, edtToDate, this, 1)
        edtToDate.setOnClickListener(ClientListClickListener2(newFragment, edtToDate, this, 1))

        view.findViewById<Button>(R.id.btnCancel).setOnClickListener(ClientListClickListener(this, 1))
        view.findViewById<Button>(R.id.btnSubmit).setOnClickListener(ClickDispatcher(this, edtFromDate, edtToDate, 1))

        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        alertDialog = builder.create()
        // The dialog cannot be dismissed by back or an outside tap. It closes only through the
        // Cancel or Submit handlers, which use the alertDialog field.
        alertDialog?.setCancelable(false)

        alertDialog?.window?.setLayout(
            ActionBar.LayoutParams.WRAP_CONTENT,
            ActionBar.LayoutParams.WRAP_CONTENT
        )
        // The window wraps its content and its background is transparent, so only the inflated
        // layout is drawn.
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.transparent)))
        alertDialog?.show()
    }

    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            // The handler is created on the first post and reused after that. Every queued load
            // therefore runs on the main thread.
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_list)

        // Each extra replaces a field only if it is present. This matters for catType, whose
        // default comes from the signed-in user's role.
        if (intent != null) {
            if (intent.hasExtra("userCode")) {
                userCode = intent.getStringExtra("userCode")
            }
            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type")
            }
            if (intent.hasExtra("ubmFk")) {
                ubmFk = intent.getStringExtra("ubmFk")
            }
            if (intent.hasExtra("uroleFk")) {
                uRoleFk = intent.getStringExtra("uroleFk")
            }
            if (intent.hasExtra("catType")) {
                catType = intent.getStringExtra("catType")
            }
            if (intent.hasExtra("sDate")) {
                strFromDate = intent.getStringExtra("sDate")
            }
           if (intent.hasExtra("eDate")) {
                strToDate = intent.getStringExtra("eDate")
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "View Client"
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        llProgressBar = findViewById(R.id.llProgressBar)
        srLayout = findViewById(R.id.srLayout)
        val llEmpty = findViewById<LinearLayout>(R.id.llEmpty)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.emptyView = llEmpty
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        pageType = "All"

        val loginUserCode = App.getInstance()?.userCode ?: ""

        // The add button appears only when the list belongs to the signed-in user: the userCode
        // extra matches the login code and type is "loginUser".
        if (AppUtils2.isNotEmpty(userCode) && AppUtils2.isNotEmpty(loginUserCode)) {
            if (userCode == loginUserCode && type == "loginUser") {
                val fabAddClient = findViewById<FloatingActionButton>(R.id.fabAddClient)
                fabAddClient.visibility = View.VISIBLE
                fabAddClient.setOnClickListener(ClientListClickListener(this, 0))
            }
        }

        // Loads the first page with the full-screen progress layout. The scroll and refresh
        // listeners are attached after the load is queued.
        checkNetwork("firstTime", 1)
        recyclerView?.addOnScrollListener(ClientListScrollListener(this))
        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 6))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_send_all_client, menu)
        // Titles and visibility set here override whatever the menu resource defines.
        menu?.findItem(R.id.menu_inactive)?.title = "Inactive"
        menu?.findItem(R.id.menu_active)?.title = "Active"
        menu?.findItem(R.id.menu_inactive)?.isVisible = true
        menu?.findItem(R.id.menu_active)?.isVisible = true
        menu?.findItem(R.id.menu_all)?.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        if (item.itemId == R.id.menu_calender) {
            dateDialog()
        }
        // Each filter item sets pageType, clears the rows and reloads from offset 0. The item ids
        // differ, so only one branch matches.
        if (item.itemId == R.id.menu_active) {
            pageType = "Active"
            AppUtils2.clearAndRefresh(clientList, adapter)
            checkNetwork("firstTime", 1)
        }
        if (item.itemId == R.id.menu_inactive) {
            pageType = "Inactive"
            AppUtils2.clearAndRefresh(clientList, adapter)
            checkNetwork("firstTime", 1)
        }
        if (item.itemId == R.id.menu_all) {
            pageType = "All"
            AppUtils2.clearAndRefresh(clientList, adapter)
            checkNetwork("firstTime", 1)
        }
        // No branch returns true. Every selection also goes to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Every time the screen comes back while the user is logged in, it clears the rows and
        // reloads from offset 0. For example, returning from AddClientActivity brings in the
        // current server data.
        if (App.getInstance()!!.loggedIn) {
            AppUtils2.clearAndRefresh(clientList, adapter)
            checkNetwork("firstTime", 1)
        }
    }
}
