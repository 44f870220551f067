/*
 * Shows a paged, pull-to-refresh list of clients, filtered by values taken from the launching
 * intent. onCreate reads those extras, wires the views and asks for a first load through
 * checkNetwork, which posts an ActivityTaskRunnable to the main looper. forwardCheckNetwork either
 * calls getClients or clears the loaders when no network is available. getClients sends the
 * session and filter values with paging values and hands the response, with the load type, to
 * ClientList2Callback.
 */
package com.drasalia.teamdifs.activities

import app.listeners.ActivityTaskRunnable
import app.callback.CallbackDispatcher
import params.RequestParams
import params.ParamUtils
import api.ApiClient
import api.ApiService
import app.adapters.ClientListAdapter
import app.listeners.ClientList2Callback
import app.listeners.ClientList2ScrollListener
import app.location.AppUtils
import app.location.AppUtils as AppUtils2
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
import com.drasalia.teamdifs.models.Client
import com.drasalia.teamdifs.utils.NoDataScrollRecycler
import java.util.ArrayList

class ClientList2Activity : AppCompatActivity() {
    var totalItemCount = 0
    var lastVisible = 0
    var visibleItemCount = 0
    var allItemLoaded = false
    var isDataLoaded = false
    var isSwipe = false
    var layoutManager: RecyclerView.LayoutManager? = null
    var adapter: ClientListAdapter? = null
    private var llProgressBar: LinearLayout? = null
    private var srLayout: SwipeRefreshLayout? = null
    var recyclerView: NoDataScrollRecycler? = null
    /**
     * Row index of the page most recently requested; getClients sets it before each call.
     */
    private var offset = 0
    private var type: String? = null
    var catType: String? = null
    private var userCode: String? = null
    private var ubmFk: String? = null
    private var uRoleFk: String? = null
    private var status: String? = null
    /**
     * Built lazily by postRunnable on first use and reused after that.
     */
    private var mainHandler: Handler? = null

    /**
     * Queues the runnable on the main thread instead of running it inline, so checkNetwork returns
     * before any load begins.
     */
    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null)
            mainHandler = Handler(mainLooper)
        mainHandler!!.post(runnable)
    }

    /**
     * Rows held so far. Its size is the next page's offset, and both refresh paths empty it
     * through clearAndRefresh before a first load.
     */
    var clientList = ArrayList<Client>()
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_list_2)
        // Each extra is read only when present. A missing one leaves its field null, and
        // getClients then sends an empty string for it.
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
            if (intent.hasExtra("status")) {
                status = intent.getStringExtra("status")
            }
        }
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The toolbar's own title is blanked so that only the custom text view shows a heading.
        toolbar.title = ""
        val textView = findViewById<AppCompatTextView>(R.id.toolbar_title)
        textView.text = "View Client"
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        llProgressBar = findViewById(R.id.llProgressBar)
        srLayout = findViewById(R.id.sr_layout)
        recyclerView = findViewById(R.id.recyclerView)
        val emptyView = findViewById<LinearLayout>(R.id.empty_view)
        recyclerView?.emptyView = emptyView
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        // Asks for the first page with the full-screen progress view (progressType 1). The load
        // itself runs later, from the posted runnable.
        checkNetwork("firstTime", 1)
        recyclerView?.addOnScrollListener(ClientList2ScrollListener(this))
        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 5))
    }

    /**
     * Null session or filter values are sent as empty strings. Only progressType 1 shows the
     * centre progress view; a swipe refresh passes 0 because the swipe spinner is already showing.
     */
    fun getClients(type: String, progressType: Int) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        params.put("uMob", App.getInstance()?.userMobile ?: "")
        params.put("uUcode", App.getInstance()?.userCode ?: "")
        params.put("param", App.getInstance()?.userToken ?: "")
        params.put("ubmFk", ubmFk ?: "")
        params.put("uroleFk", uRoleFk ?: "")
        params.put("userCode", userCode ?: "")
        params.put("status", status ?: "")
        // Pages of 10: a first load starts over, any other load moves to the next page
        offset = if (type == "firstTime") {
            0
        } else {
            // The next page starts after the rows already held, so a page that failed is asked
            // for again. For example, offsets go 0, 10, 20 across three loads.
            clientList.size
        }

        params.put("offset", offset.toString())
        params.put("limit", "10")
        val apiService = ApiClient.getClient().create(
            ApiService::class.java
        )
        val call = apiService.getClientList(params)
        if (progressType == 1) {
            AppUtils2.showView(llProgressBar)
        }
        // The request runs asynchronously, and the response is handled by the callback built from
        // this activity and the load type.
        call.enqueue(ClientList2Callback(this, type))
    }

    /**
     * The empty view is shown only while no adapter has been set.
     */
    fun hideRecyclerView() {
        if (adapter == null) recyclerView?.showEmptyView()
    }

    fun checkNetwork(type: String, progressType: Int) {
        postRunnable(ActivityTaskRunnable(this, type, progressType, 2))
    }

    /**
     * Clears the swipe flag and spinner, the centre progress view and the recycler's footer
     * loading flags.
     */
    fun disableLoaders() {
        isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils2.hideView(llProgressBar)
        disableProgressBar()
    }

    /**
     * The footer loading flags are changed only once an adapter exists.
     */
    fun disableProgressBar() {
        adapter?.let {
            recyclerView?.loading = false
            recyclerView?.loadingEnabled = false
        }
    }

    fun enableProgressBar() {
        adapter?.let {
            recyclerView?.loading = true
            recyclerView?.loadingEnabled = true
        }
    }

    /**
     * Swipe path: marks the swipe, clears the held rows and reloads from offset 0 without the
     * centre progress view.
     */
    fun onRefreshList() {
        isSwipe = true
        AppUtils2.clearAndRefresh(clientList, adapter)
        checkNetwork("firstTime", 0)
    }

    public override fun onResume() {
        super.onResume()
        // Each time the screen resumes while logged in, the list is cleared and reloaded from the
        // first page.
        if (App.getInstance()!!.loggedIn) {
            AppUtils2.clearAndRefresh(clientList, adapter)
            checkNetwork("firstTime", 1)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as back; the return value still comes from the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun forwardCheckNetwork(activity: ClientList2Activity, type: String, progressType: Int) {
            // When this check fails, no request is made and the loaders are cleared so that no
            // spinner stays on.
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getClients(type, progressType)
            } else {
                activity.disableLoaders()
            }
        }
    }
}
