/*
 * Shows a paged list of attendance counts for the users under one role, filtered by the date
 * range, user code and role that arrive as intent extras. Loading is always posted to the
 * main-thread handler as an ActivityTaskRunnable; getUsers then builds the request, picks the
 * offset from userList and hands the reply to AttendanceCountCallback. A scroll listener, a
 * swipe-to-refresh dispatcher and onResume all request pages through checkNetwork. disableLoaders
 * resets every loading indicator once a request finishes or cannot start.
 */
package com.drasalia.teamdifs.activities

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import api.ApiService
import app.adapters.AttendanceAdapter2
import app.callback.CallbackDispatcher
import params.ParamUtils
import app.listeners.ActivityTaskRunnable
import app.listeners.AtdUserListScrollListener
import app.listeners.AttendanceCountCallback
import app.location.AppUtils
import params.RequestParams
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.AttendanceCount
import com.drasalia.teamdifs.utils.NoDataScrollRecycler

class AtdUserListActivity : AppCompatActivity() {
    private var srLayout: SwipeRefreshLayout? = null
    private var llProgressBar: LinearLayout? = null
    var recyclerView: NoDataScrollRecycler? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var adapter: AttendanceAdapter2? = null
    var userList: ArrayList<AttendanceCount> = ArrayList()
    var visibleItemCount = 0
    var totalItemCount = 0
    var lastVisible = 0
    var isDataLoaded = false
    var allItemLoaded = false
    var isSwipe = false
    private var mainHandler: Handler? = null

    /**
     * Offset last sent with getUsers, recomputed on every request from userList rather than
     * advanced here.
     */
    private var offset = 0
    var startDate: String? = null
    var endDate: String? = null
    private var userCode: String? = null
    private var ubmFk: String? = null
    private var uRoleFk: String? = null
    private var viewCatName: String? = null
    var nxtCatName: String? = null
    var loginUserType: String? = null
    var pageType: String? = null
    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_atd_user_list)
        startDate = intent.getStringExtra("sDate") ?: ""
        endDate = intent.getStringExtra("eDate") ?: ""
        userCode = intent.getStringExtra("userCode") ?: ""
        ubmFk = intent.getStringExtra("ubmFk") ?: ""
        // Unlike the other extras, this one can stay null; the isNotEmpty checks below guard every
        // later use.
        uRoleFk = intent.getStringExtra("uroleFk")

        loginUserType = intent.getStringExtra("type") ?: ""
        pageType = intent.getStringExtra("cType") ?: ""


        // When present, the role extra must be numeric, because toInt is applied to it; the role
        // name it maps to also drives the toolbar title.
        if (AppUtils.isNotEmpty(uRoleFk)) {
            viewCatName = AppUtils.getRoleNameById(uRoleFk!!.toInt())
            nxtCatName = AppUtils.getNextRole(viewCatName)
        }

        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        // With no role the title is built from an empty role name.
        mToolbar.title = AppUtils.getRoleTitle(this, viewCatName ?: "")
        setSupportActionBar(mToolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        llProgressBar = findViewById(R.id.progress_bar)
        srLayout = findViewById(R.id.sr_layout)

        val emptyView = findViewById<LinearLayout>(R.id.empty_view)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.emptyView = emptyView
        recyclerView?.layoutManager = LinearLayoutManager(this)

        // The first page loads with the full-screen progress bar (progress 1); posting defers it
        // until onCreate has added the listeners below.
        checkNetwork("firstTime", 1)
        recyclerView?.addOnScrollListener(AtdUserListScrollListener(this))
        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 2))

    }


    override fun onResume() {
        super.onResume()

        if (App.helper.app!!.loggedIn) {
            // Each return to the foreground while logged in reloads from offset 0 instead of
            // keeping the current page position.
            checkNetwork("firstTime", 1)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    fun checkNetwork(type: String?, progress: Int) {
        postRunnable(ActivityTaskRunnable(this, type, progress, 0))
    }

    private fun getUsers(type: String?, progress: Int) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        params.put("uMob", App.helper.app?.userMobile ?: "")
        params.put("uUcode", App.helper.app?.userCode ?: "")
        params.put("param", App.helper.app?.userToken ?: "")
        params.put("uId", App.helper.app?.userId ?: "")
        params.put("userCode", userCode ?: "")
        params.put("ubmFk", ubmFk ?: "")
        params.put("uroleFk", uRoleFk ?: "")
        params.put("sDate", startDate ?: "")
        params.put("eDate", endDate ?: "")

        // The role name is sent as "type" only when a role id was supplied, so requests without a
        // role omit the key.
        if (AppUtils.isNotEmpty(uRoleFk)) {
            params.put("type", AppUtils.getRoleNameById(uRoleFk?.toInt()) ?: "")
        }

        // Page size is 10 and must match the limit below: "firstTime" resets to 0, and every other
        // call starts after the rows already held, giving offsets 0, 10, 20, and so on.
        offset = if (type == "firstTime") 0 else userList.size

        params.put("offset", offset.toString())
        params.put("limit", "10")
        val service = ApiClient.getClient().create(ApiService::class.java)
        val call = service.getAtdCount(params)
        // Only progress 1 shows the full-screen bar; a swipe refresh passes 0 because the refresh
        // spinner is already visible.
        if (progress == 1) {
            AppUtils.showView(llProgressBar)
        }
        call.enqueue(AttendanceCountCallback(this, type ?: ""))
    }

    fun enableProgressBar() {
        // With no adapter yet, no page has been shown, so the inline loader is left alone and the
        // full-screen bar covers the first load.
        if (adapter != null) {
            recyclerView?.loading = true
            recyclerView?.loadingEnabled = true
        }
    }

    fun disableProgressBar() {
        if (adapter != null) {
            recyclerView?.loading = false
            recyclerView?.loadingEnabled = false
        }
    }

    /** Method to disable loaders */
    fun disableLoaders() {
        // Clears all three indicators together, because the request may have been started by a
        // swipe, a first load or a scroll.
        isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils.hideView(llProgressBar)
        disableProgressBar()
    }

    fun hideRecyclerView() {
        // The empty view appears only if no adapter was ever attached; once one exists, its rows
        // stay on screen.
        if (adapter == null) recyclerView?.showEmptyView()
    }

    private fun postRunnable(runnable: Runnable) {
        // The handler is created on first use and bound to the main looper, so posted loads run on
        // the UI thread after the current call returns.
        if (mainHandler == null) mainHandler = Handler(mainLooper)
        mainHandler?.post(runnable)
    }

    // Entry points used by the refresh listener and the network runnable
    companion object {
        @JvmStatic
        fun startInitialLoad(instance: AtdUserListActivity) {
            // isSwipe marks the load as a refresh, and the list and adapter are cleared first so
            // that "firstTime" starts again at offset 0.
            instance.isSwipe = true
            AppUtils.clearAndRefresh(instance.userList, instance.adapter)
            instance.checkNetwork("firstTime", 0)
        }

        @JvmStatic
        fun checkNetworkAndLoad(instance: AtdUserListActivity, taskType: String, progress: Int) {
            // When the network check fails, the loaders are cleared so no spinner is left running
            // without a request.
            if (AppUtils.isNetworkAvailableOrToast(instance)) {
                instance.getUsers(taskType, progress)
            } else {
                instance.disableLoaders()
            }
        }
    }

}
