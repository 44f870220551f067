/*
 * Shows a paged list of user revenue totals from the revenue MIS endpoint, ten rows per request,
 * with an optional date range. onCreate reads the filter and date extras, builds the toolbar, list
 * and swipe layout, and queues a first load through checkNetwork. loadRevenueIfOnline calls
 * getUsers when the network is available and otherwise stops the loaders. getUsers sends the
 * request and passes the reply to CountRevenueCallback with the event. The scroll listener,
 * refresh dispatcher and callback all receive this activity, so the list, adapter, counters and
 * flags they may touch are public fields.
 */
package com.drasalia.teamdifs.activities

import params.RequestParams
import app.listeners.ActivityTaskRunnable
import app.callback.CallbackDispatcher
import params.ParamUtils
import api.ApiClient
import api.ApiService
import app.adapters.UserCountAdapter
import app.listeners.CountRevenueCallback
import app.listeners.CountRevenueScrollListener
import app.location.AppUtils
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.UserCounts
import com.drasalia.teamdifs.utils.NoDataScrollRecycler

class CountRevenueActivity : AppCompatActivity() {

    private var llProgressBar: LinearLayout? = null
    @JvmField
    var recyclerView: NoDataScrollRecycler? = null
    @JvmField
    var layoutManager: RecyclerView.LayoutManager? = null
    private var srLayout: SwipeRefreshLayout? = null
    @JvmField
    var userList = ArrayList<UserCounts>()
    @JvmField
    var adapter: UserCountAdapter? = null
    private var offset = 0
    @JvmField
    var isDataLoaded = false
    private var ubmFk: String? = null
    private var userCode: String? = null
    @JvmField
    var isSwipe = false
    private var uRoleFk: String? = null
    private var mainHandler: Handler? = null
    /**
     * The code here never reads or writes these paging counters or allItemLoaded; they are public
     * for the listeners and callback that receive this activity.
     */
    @JvmField
    var visibleItemCount = 0
    @JvmField
    var totalItemCount = 0
    @JvmField
    var lastVisible = 0
    @JvmField
    var allItemLoaded = false
    private var viewCatName: String? = null
    @JvmField
    var nxtCatName: String? = null
    @JvmField
    var pageType: String? = null
    @JvmField
    var loginUserType: String? = null

    /**
     * Optional range start from the sDate extra; getUsers sends a range only when this and
     * strToDate are both non-empty.
     */
    @JvmField
    var strFromDate: String? = null

    @JvmField
    var strToDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the lead screen's layout, so both screens look up the same view ids.
        setContentView(R.layout.activity_count_lead)

        if (intent != null) {
            if (intent.hasExtra("userCode")) {
                userCode = intent.getStringExtra("userCode")
            }
            if (intent.hasExtra("ubmFk")) {
                ubmFk = intent.getStringExtra("ubmFk")
            }

            if (intent.hasExtra("uroleFk")) {
                uRoleFk = intent.getStringExtra("uroleFk")
            }
            if (intent.hasExtra("type")) {
                loginUserType = intent.getStringExtra("type")
            }
            if (intent.hasExtra("cType")) {
                pageType = intent.getStringExtra("cType")
            }

            if (intent.hasExtra("sDate")) {
                strFromDate = intent.getStringExtra("sDate")
            }
            if (intent.hasExtra("eDate")) {
                strToDate = intent.getStringExtra("eDate")
            }
        }

        if (AppUtils.isNotEmpty(uRoleFk)) {
            // uroleFk must be a decimal integer string, because toInt throws NumberFormatException
            // on anything else.
            viewCatName = AppUtils.getRoleNameById(uRoleFk!!.toInt())
            nxtCatName = AppUtils.getNextRole(viewCatName)
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = ""
        val toolTitle = findViewById<AppCompatTextView>(R.id.toolTitle)
        toolTitle.text = "View Revenue"
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        llProgressBar = findViewById(R.id.llProgressBar)
        srLayout = findViewById(R.id.SwipeRefreshLayout)
        val llEmptyView = findViewById<LinearLayout>(R.id.llEmptyView)
        recyclerView = findViewById(R.id.recycler_view)

        // The empty view is attached before any adapter exists, so hideRecyclerView can show it
        // while no adapter is set.
        recyclerView?.emptyView = llEmptyView

        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.setLayoutManager(mLayoutManager)

        // The first load uses event firstTime with pBar 1, so it starts at offset 0 and shows the
        // full-screen progress bar.
        checkNetwork("firstTime", 1)

        recyclerView?.addOnScrollListener(CountRevenueScrollListener(this))

        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 10))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Requests the first page again whenever a logged-in user returns; unlike the lead screen,
        // userList is not cleared first.
        if (App.helper.app!!.loggedIn) {
            checkNetwork("firstTime", 1)
        }
    }

    // Check network availability and the process further

    fun checkNetwork(event: String, pBar: Int) {
        // Posted to the main-thread handler instead of being run at once, so the load starts on a
        // later turn of the main loop.
        postRunnable(ActivityTaskRunnable(this, event, pBar, 7))
    }

    // Method Disable the loaders

    fun disableLoaders() {
        // Resets every loading indicator: the swipe flag and spinner, the full-screen bar and the
        // list's loading state.
        isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils.hideView(llProgressBar)
        disableProgressBar()
    }

    fun getUsers(event: String, pBar: Int) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        // Session values come from the shared app object; a missing object or value becomes an
        // empty string.
        params.put("uMob", App.helper.app?.userMobile ?: "")
        params.put("uUcode", App.helper.app?.userCode ?: "")
        params.put("param", App.helper.app?.userToken ?: "")
        params.put("uId", App.helper.app?.userId ?: "")

        params.put("userCode", userCode ?:"")
        params.put("ubmFk", ubmFk ?:"")
        params.put("uroleFk", uRoleFk ?:"")
        // The type filter is fixed to All on this screen, whatever cType was passed in.
        params.put("type", "All")

        // Both dates or neither: with sDate set and eDate missing, for example, no date parameters
        // are sent at all.
        if (AppUtils.isNotEmpty(strToDate) && AppUtils.isNotEmpty(
                strFromDate
            )
        ) {
            params.put("sDate", strFromDate ?:"")
            params.put("eDate", strToDate ?:"")
        }

        // Only "firstTime" resets to 0; every other event asks for the page after the rows
        // already held, so the offsets run 0, 10, 20 and a failed page is asked for again.
        offset = if ("firstTime" == event) {
            0
        } else {
            userList.size
        }
        params.put("offset", offset.toString())
        params.put("limit", "10")

        val apiService = ApiClient.getClient().create(ApiService::class.java)
        val call = apiService.getRevenueMisTotal(params)

        // Only pBar 1 shows the full-screen bar; any other value leaves it as it is.
        if (pBar == 1) {
            AppUtils.showView(llProgressBar)
        }

        // Asynchronous: CountRevenueCallback receives this activity and the event, and this method
        // does not hide the bar it may have shown.
        call.enqueue(CountRevenueCallback(this, event))
    }

    fun enableProgressBar() {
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

    fun hideRecyclerView() {
        if (adapter == null) {
            recyclerView?.showEmptyView()
        }
    }

    private fun postRunnable(runnable: Runnable) {
        // Created on first use and then reused, always bound to the main looper.
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }

    companion object {
        @JvmStatic
        fun loadRevenueIfOnline(activity: CountRevenueActivity, event: String, pBar: Int) {
            // When offline no request is made, and disableLoaders stops any spinner the caller may
            // already have started.
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getUsers(event, pBar)
            } else {
                activity.disableLoaders()
            }
        }
    }
}
