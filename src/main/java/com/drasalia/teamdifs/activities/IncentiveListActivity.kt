/*
 * Shows a paged, swipe-refreshable list of incentives for the user code passed in the intent.
 * Every load starts with checkNetwork, which posts an ActivityTaskRunnable to a main-thread
 * Handler. checkNetworkAndLoad then either calls getIncentives or, when there is no network, turns
 * the loaders off. getIncentives sends the stored credentials plus an offset and a limit of 10,
 * and hands the reply to an IncentiveListCallback with the request type. The @JvmField members
 * hold the list, adapter, flags and scroll counts as public fields, so code given this activity,
 * such as the scroll listener and the callback, can read and set them.
 */
package com.drasalia.teamdifs.activities

import app.listeners.ActivityTaskRunnable
import app.callback.CallbackDispatcher
import params.RequestParams
import params.ParamUtils
import api.ApiClient
import api.ApiService
import app.adapters.IncentiveAdapter
import app.listeners.IncentiveListCallback
import app.listeners.IncentiveScrollListener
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
import com.drasalia.teamdifs.models.Incentive
import com.drasalia.teamdifs.utils.NoDataScrollRecycler

class IncentiveListActivity : AppCompatActivity() {

    /**
     * Marks a swipe refresh in progress; disableLoaders clears it together with the refresh
     * spinner.
     */
    @JvmField
    var isSwipe = false
    private var srLayout: SwipeRefreshLayout? = null
    private var llProgressBar: LinearLayout? = null
    @JvmField
    var layoutManager: RecyclerView.LayoutManager? = null
    @JvmField
    var isDataLoaded = false
    @JvmField
    var allItemLoaded = false
    @JvmField
    var recyclerView: NoDataScrollRecycler? = null
    @JvmField
    var adapter: IncentiveAdapter? = null
    @JvmField
    var lastVisible = 0
    @JvmField
    var visibleItemCount = 0
    @JvmField
    var totalItemCount = 0
    /**
     * Stays null when the intent lacks the extra, and is then sent as an empty string.
     */
    private var userCode: String? = null
    private var mainHandler: Handler? = null
    /**
     * Kept only to record the offset of the last request built.
     */
    private var offset = 0
    @JvmField
    var incentiveList:ArrayList<Incentive> = ArrayList()


    /**
     * The load is posted rather than run inline, so it runs on a later turn of the main loop after
     * the current callback returns.
     */
    fun checkNetwork(type: String, progress: Int) {
        postRunnable(ActivityTaskRunnable(this, type, progress, 8))
    }

    /**
     * Stops all three indicators: the swipe spinner, the full-screen progress view and the
     * recycler's load-more state.
     */
    fun disableLoaders() {
        isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils.hideView(llProgressBar)
        disableProgressBar()
    }

    fun disableProgressBar() {
        // The recycler's loading flags are touched only after an adapter exists, so nothing
        // changes before the first data arrives.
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

    fun hideRecyclerView() {
        // The empty view is shown only while no adapter has been set, that is, when nothing has
        // ever been bound to the list.
        if (adapter == null) recyclerView?.showEmptyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incentive_list)
        if (intent != null) {
            if (intent.hasExtra("userCode")) {
                userCode = intent.getStringExtra("userCode")
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        findViewById<AppCompatTextView>(R.id.toolbar_title).text =
            "View Incentives"
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        llProgressBar = findViewById(R.id.llProgressbar)
        // swipe and clear adapter listener
        srLayout = findViewById(R.id.swipe_container)
        // initialise no data view and recyclerview onscroll
        val linearLayout = findViewById<LinearLayout>(R.id.no_data_view)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.emptyView = linearLayout
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        // Initial load, with the full-screen progress view.
        checkNetwork("firstTime", 1)
        // work on featch data on recyclerview scrolled
        recyclerView?.addOnScrollListener(IncentiveScrollListener(this))

        // swipe refresh work
        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 12))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        if (item.itemId == android.R.id.home) {
            onBackPressed() // close this activity
        }
        // The superclass result is returned even after the home arrow has been handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so a logged-in user gets a second "firstTime"
        // load posted. The !! throws if the App instance is null.
        if (App.getInstance()!!.loggedIn) {
            checkNetwork("firstTime", 1)
        }
    }

    fun getIncentives(type: String, progress: Int) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        // Missing session values are sent as empty strings rather than left out.
        params.put("uMob", App.getInstance()?.userMobile ?: "")
        params.put("uUcode", App.getInstance()?.userCode ?: "")
        params.put("param", App.getInstance()?.userToken ?: "")
        params.put("userCode", userCode ?: "")
        // A "firstTime" request restarts at 0; any other type starts after the items already
        // held, so successive pages ask for offsets 0, 10, 20 and a failed page is asked again.
        offset = if (type == "firstTime") 0 else incentiveList.size
        params.put("offset", offset.toString())
        params.put("limit", "10")
        val response = ApiClient.getClient().create(
            ApiService::class.java
        ).getIncentive(params)
        // Only progress 1 shows the full-screen view. Other values rely on the swipe or load-more
        // indicators.
        if (progress == 1) {
            AppUtils.showView(llProgressBar)
        }
        response.enqueue(IncentiveListCallback(this, type))
    }

    private fun postRunnable(runnable: Runnable) {
        // The Handler is created on first use and bound to the main looper, so posted runnables
        // run on the UI thread.
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }

    companion object {
        @JvmStatic
        fun checkNetworkAndLoad(activity: IncentiveListActivity, type: String, progress: Int) {
            // When the check fails, the loaders are cleared so a pending swipe or load-more
            // spinner does not keep spinning.
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getIncentives(type, progress)
            } else activity.disableLoaders()
        }
    }
}
