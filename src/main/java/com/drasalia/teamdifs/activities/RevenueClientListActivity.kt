/*
 * Lists clients for the revenue view in pages of ten, filtered by user, role, status and an
 * optional date range taken from the launching intent. checkNetwork posts an ActivityTaskRunnable
 * to the main thread. checkNetworkAndLoad runs getClients when the network is up and otherwise
 * clears the loaders. The first page is requested in onCreate and again on each resume while
 * logged in. Swipe refresh is routed to a CallbackDispatcher, and scrolling is handled by a
 * RevenueClientScrollListener that is given this activity. getClients hands each response to a
 * RevenueClientListCallback together with its load type.
 */
package com.drasalia.teamdifs.activities

import app.listeners.ActivityTaskRunnable
import app.callback.CallbackDispatcher
import app.adapters.ClientListAdapter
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
import api.ApiClient
import api.ApiService
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Client
import com.drasalia.teamdifs.utils.NoDataScrollRecycler
import params.RequestParams
import app.listeners.RevenueClientListCallback
import app.listeners.RevenueClientScrollListener
import params.ParamUtils
import app.location.AppUtils.clearAndRefresh
import app.location.AppUtils.hideView
import app.location.AppUtils.isNetworkAvailableOrToast
import app.location.AppUtils.isNotEmpty
import app.location.AppUtils.showView

class RevenueClientListActivity : AppCompatActivity() {
    /**
     * Filters read from the intent and sent by getClients. Any that are missing go out as "",
     * except status, which is sent as "All".
     */
    private var userCode: String? = null
    private var uRoleFk: String? = null
    private var ubmFk:String? = null
    private var type: String? = null
    private var status:String? = null
    @JvmField
    var catType: String? = null
    /**
     * Date range. It is sent only when both ends are non-empty.
     */
    private var strFromDate:String? = null
    private var strToDate:String? = null
    private var mainHandler: Handler? = null
    private var llProgressBar: LinearLayout? = null
    private var srLayout: SwipeRefreshLayout? = null
    /**
     * Request offset. It is reset to 0 for a "firstTime" load and is the number of rows held for
     * each further page.
     */
    private var offset = 0
    @JvmField
    var lastVisible = 0
    @JvmField
    var visibleItemCount = 0
    @JvmField
    var totalItemCount = 0
    @JvmField
    var allItemLoaded = false
    @JvmField
    var isDataLoaded = false
    @JvmField
    var isSwipe = false

    @JvmField
    var layoutManager: RecyclerView.LayoutManager? = null
    @JvmField
    var recyclerView: NoDataScrollRecycler? = null
    /**
     * Rows held across pages. Its size is the offset for the next page, and onResume empties it
     * together with the adapter before reloading.
     */
    @JvmField
    var clientList = ArrayList<Client>()
    /**
     * Not assigned in this class. While it is null, the progress toggles below change nothing and
     * hideRecyclerView shows the empty view.
     */
    @JvmField
    var adapter: ClientListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_revenue_client_list)
        if (intent != null) {
            if (intent.hasExtra("userCode")) userCode = intent.getStringExtra("userCode")
            if (intent.hasExtra("type")) type = intent.getStringExtra("type")
            if (intent.hasExtra("ubmFk")) ubmFk = intent.getStringExtra("ubmFk")
            if (intent.hasExtra("uroleFk")) uRoleFk = intent.getStringExtra("uroleFk")
            if (intent.hasExtra("catType")) catType = intent.getStringExtra("catType")
            if (intent.hasExtra("status")) status = intent.getStringExtra("status")
            if (intent.hasExtra("sDate")) strFromDate = intent.getStringExtra("sDate")
            if (intent.hasExtra("eDate")) strToDate = intent.getStringExtra("eDate")
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = ""

        val tvTitle1 = findViewById<AppCompatTextView>(R.id.tvTitle1)
        tvTitle1.text = "View Client"

        setSupportActionBar(toolbar)
        // setSupportActionBar with a toolbar has just installed an action bar, so supportActionBar
        // is non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        llProgressBar = findViewById(R.id.pb)
        srLayout = findViewById(R.id.sr)
        val emptyTv = findViewById<LinearLayout>(R.id.ll)
        recyclerView = findViewById(R.id.recycler)
        // The layout's "ll" container serves as the empty view that hideRecyclerView shows.
        recyclerView?.emptyView = emptyTv
        recyclerView?.layoutManager = LinearLayoutManager(this)

        // Requests the first page. A showLoader value of 1 also shows the full-screen progress
        // view, and any other value leaves it hidden.
        checkNetwork("firstTime", 1)

        recyclerView?.addOnScrollListener(RevenueClientScrollListener(this))

        /*
         * Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
         * performs a swipe-to-refresh gesture.
         */
        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 15))
    }

    /**
     * Posts the load instead of running it inline. ActivityTaskRunnable receives the load type,
     * the loader flag and 10.
     */
    fun checkNetwork(type: String, showLoader: Int) {
        postRunnable(ActivityTaskRunnable(this, type, showLoader, 10))
    }

    /**
     * Resets every loading indicator: the swipe flag, the refresh spinner, the full-screen
     * progress view and the recycler's loading state.
     */
    fun disableLoaders() {
        isSwipe = false
        srLayout?.isRefreshing = false
        hideView(llProgressBar)
        disableProgressBar()
    }

    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(this.mainLooper)
        }
        mainHandler!!.post(runnable)
    }

    /**
     * Both toggles act only after an adapter exists, and they set loading and loadingEnabled on
     * the recycler together.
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

    fun getClients(type: String, showLoader: Int) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        params.put("uMob", App.helper.app?.userMobile?:"")
        params.put("uUcode", App.helper.app?.userCode?:"")
        params.put("param", App.helper.app?.userToken?:"")
        params.put("ubmFk", ubmFk?:"")
        params.put("uroleFk", uRoleFk?:"")
        params.put("userCode", userCode?:"")
        // With no status from the intent, "All" is sent as the type.
        if (status != null){
            params.put("type", status?:"All")
        }else{
            params.put("type", "All")
        }
        params.put("from", "revenue")
        // The dates are sent as a pair. If either one is empty, neither goes out and the server
        // gets no range.
        if (isNotEmpty(strToDate) && isNotEmpty(strFromDate)) {
            params.put("sDate", strFromDate?:"")
            params.put("eDate", strToDate?:"")
        }
        // Further pages start after the rows already held. For example, "firstTime" gives 0, then
        // the next two pages request 10 and 20, each with limit 10; a failed page is asked again.
        if (type == "firstTime") {
            offset = 0
        } else {
            offset = clientList.size
        }
        params.put("offset", offset.toString())
        params.put("limit", "10")
        val call = ApiClient.getClient().create(ApiService::class.java).getClients(params)
        // Only a showLoader of 1 shows the full-screen progress. The callback receives the same
        // type string that chose the offset.
        if (showLoader == 1) {
            showView(llProgressBar)
        }
        call.enqueue(RevenueClientListCallback(this, type))
    }

    /**
     * Shows the empty view only while no adapter has been set. A list that already has an adapter
     * is left as it is.
     */
    fun hideRecyclerView() {
        if (adapter == null) {
            recyclerView?.showEmptyView()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On each resume while logged in, clearAndRefresh drops the held rows, and the list reloads
     * from offset 0 with the full-screen loader. App.helper.app must be non-null at this point.
     */
    override fun onResume() {
        super.onResume()
        if (App.helper.app!!.loggedIn) {
            clearAndRefresh(clientList, adapter)
            checkNetwork("firstTime", 1)
        }
    }

    companion object {
        @JvmStatic
        fun checkNetworkAndLoad(activity: RevenueClientListActivity, type: String, showLoader: Int) {
            if (isNetworkAvailableOrToast(activity)) {
                activity.getClients(type, showLoader)
            } else {
                activity.disableLoaders()
            }
        }
    }
}
