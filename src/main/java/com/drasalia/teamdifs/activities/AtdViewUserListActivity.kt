/*
 * Shows a paged list of users for one role, branch and date range, taken from the intent extras
 * read in onCreate. Loads are posted through a lazily created main-looper Handler. getUsers builds
 * the request from the session in App.helper and this screen's filters, asks for ten users per
 * page, and enqueues it with an AtdViewUserListCallback. The activity passes itself to that
 * callback, the scroll listener and the refresh dispatcher, so its public fields and its loader
 * methods are reachable from them. A swipe-to-refresh clears the list and reloads from offset 0.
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
import app.adapters.UserListAdapter2
import app.callback.CallbackDispatcher
import app.listeners.ActivityTaskRunnable
import app.listeners.AtdViewUserListCallback
import app.listeners.AtdViewUserScrollListener
import app.location.AppUtils as AppUtils2
import params.RequestParams
import params.ParamUtils
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.User
import com.drasalia.teamdifs.utils.NoDataScrollRecycler

class AtdViewUserListActivity : AppCompatActivity() {
    var allItemLoaded = false
    var isDataLoaded = false
    var isSwipe = false
    var endDate: String? = null
    private var ubmFk: String? = null
    private var viewCatName: String? = null
    var visibleItemCount = 0
    private var llProgressBar: LinearLayout? = null
    private var userCode: String? = null
    var lastVisible = 0
    private var offset = 0
    var startDate: String? = null
    private var srLayout: SwipeRefreshLayout? = null
    var totalItemCount = 0
    var nxtCatName: String? = null
    var pageType: String? = null
    var recyclerView: NoDataScrollRecycler? = null
    var loginUserType: String? = null
    private var mainHandler: Handler? = null
    var adapter: UserListAdapter2? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var userList: ArrayList<User> = ArrayList<User>()
    private var uRoleFk: String? = null

    companion object {
        @JvmStatic
        fun invokeCheckNetwork(activityObj: AtdViewUserListActivity, type: String, progressBar: Int) {
            // When offline, all loaders are reset so no spinner or refresh indicator is left
            // running.
            if (AppUtils2.isNetworkAvailableOrToast(activityObj)) {
                activityObj.getUsers(type, progressBar)
            } else {
                activityObj.disableLoaders()
            }
        }
        @JvmStatic
        fun invokeOnCreateRefresh(activityObj: AtdViewUserListActivity) {
            // isSwipe is set before the reload and cleared again only in disableLoaders. Progress
            // 0 keeps llProgressBar hidden, because the swipe indicator is already showing.
            activityObj.isSwipe = true
            AppUtils2.clearAndRefresh(activityObj.userList, activityObj.adapter)
            activityObj.checkNetwork("firstTime", 0)
        }
    }

    fun checkNetwork(type: String, progress: Int) {
        // The load is posted to the main looper rather than run inline, so it starts after the
        // current callback returns.
        postRunnable(ActivityTaskRunnable(this, type, progress, 1))
    }

    /**
     * Resets every loading indicator this screen uses: the swipe flag, the refresh spinner, the
     * full-screen bar and the recycler's loading footer.
     */
    fun disableLoaders() {
        this.isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils2.hideView(llProgressBar)
        disableProgressBar()
    }

    /**
     * Until an adapter has been set, the recycler's loading flags are left untouched.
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
     * Every session value and filter that is null is sent as an empty string, so all keys are
     * always present apart from "type".
     */
    private fun getUsers(type: String, progressBar: Int) {
        var i: Int
        val requestParams: RequestParams = RequestParams()
        ParamUtils.addTime(requestParams, "time")
        requestParams.put("uMob", App.helper.getApp()?.userMobile ?: "")
        requestParams.put("uUcode", App.helper.getApp()?.userCode ?: "")
        requestParams.put("param", App.helper.getApp()?.userToken ?: "")
        requestParams.put("uId", App.helper.getApp()?.userId ?: "")
        requestParams.put("userCode", userCode ?: "")
        requestParams.put("ubmFk", ubmFk ?: "")
        requestParams.put("uroleFk", uRoleFk ?: "")
        requestParams.put("sDate", startDate ?: "")
        requestParams.put("eDate", endDate ?: "")
        // "type" is sent only when a role id was passed in, as the role name looked up from that
        // numeric id.
        if (AppUtils2.isNotEmpty(uRoleFk)) {
            requestParams.put(
                "type"
            , AppUtils2.getRoleNameById(uRoleFk?.toInt()) ?: ""
            )
        }
        // Paging: a first load starts at 0, later loads start after the users already held
        if (type == "firstTime") {
            i = 0
        } else {
            i = userList.size
        }
        // Offset is stored before the request is sent. A page that failed added no users, so it
        // is asked for again.
        offset = i
        requestParams.put("offset", java.lang.String.valueOf(i))
        // The page size is fixed at 10. For example, with 20 users held, a later load sends offset
        // 20 and limit 10.
        requestParams.put("limit", "10")
        val call = ApiClient.getClient().create(
            ApiService::class.java
        ).getAtdHierarchy(requestParams)
        // A value of 1 shows the full-screen bar; 0 leaves only the swipe or footer indicators.
        if (progressBar == 1) {
            AppUtils2.showView(llProgressBar)
        }
        // The callback receives the load type, so it can tell a first page from a later one.
        call.enqueue(AtdViewUserListCallback(this, type))
    }

    fun hideRecyclerView() {
        // The empty view is shown only when no adapter was ever set.
        if (adapter == null) {
            recyclerView?.showEmptyView()
        }
    }

    private fun postRunnable(runnable: Runnable) {
        // Created on first use and reused for every post after that.
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler?.post(runnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.titled_sr_recyclerview_view)
        // Missing extras become "", except uroleFk, which stays null; the isNotEmpty checks below
        // and in getUsers guard it.
        startDate = intent.getStringExtra("sDate") ?: ""
        endDate = intent.getStringExtra("eDate") ?: ""
        userCode = intent.getStringExtra("userCode") ?: ""
        ubmFk = intent.getStringExtra("ubmFk") ?: ""
        uRoleFk = intent.getStringExtra("uroleFk")
        loginUserType = intent.getStringExtra("type") ?: ""
        pageType = intent.getStringExtra("cType") ?: ""
        // Without a role id, viewCatName and nxtCatName stay null, and the title is built from "".
        if (AppUtils2.isNotEmpty(uRoleFk)) {
            viewCatName = AppUtils2.getRoleNameById(uRoleFk!!.toInt())
            nxtCatName = AppUtils2.getNextRole(viewCatName)
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = AppUtils2.getRoleTitle(this, viewCatName ?: "")
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        llProgressBar = findViewById(R.id.llProgressBar)
        srLayout = findViewById(R.id.srLayout)
        val llEmpty: LinearLayout = this.findViewById(R.id.llEmpty)
        recyclerView = findViewById<NoDataScrollRecycler>(R.id.recyclerView)
        recyclerView?.emptyView = llEmpty

        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        // Posted rather than run, so this first load runs after onCreate has also attached the
        // scroll and refresh listeners.
        checkNetwork("firstTime", 1)
        recyclerView?.addOnScrollListener(AtdViewUserScrollListener(this))
        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 4))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Each resume while logged in reloads from offset 0. A fresh start runs onResume right
        // after onCreate, so two first-page loads are posted.
        if (App.helper.getApp()!!.loggedIn) {
            checkNetwork("firstTime", 1)
        }
    }
}
