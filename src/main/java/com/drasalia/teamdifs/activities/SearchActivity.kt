/*
 * Shows a paged list of clients matching a search text typed into a SearchView. Pull-to-refresh
 * and resume clear the list and call checkNetwork, which posts an ActionRunnable on a main-thread
 * Handler. getClients builds the request with an offset and a limit of 10 and enqueues it with a
 * SearchCallback. The query listener, the scroll listener, the runnable and the callback all
 * receive this activity, so they share its state: clientList, adapter, searchText and the loader
 * flags. Each fresh load clears the list first, so its request starts at offset 0.
 */
package com.drasalia.teamdifs.activities

import app.listeners.ActionRunnable
import app.adapters.ClientListAdapter
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import api.ApiService
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Client
import com.drasalia.teamdifs.models.JClients
import com.drasalia.teamdifs.utils.NoDataScrollRecycler
import java.util.ArrayList
import app.listeners.SearchCallback
import app.listeners.SearchQueryListener
import app.listeners.SearchScrollListener
import app.location.AppUtils as AppUtils2
import params.RequestParams
import retrofit2.Call
import params.ParamUtils

class SearchActivity : AppCompatActivity() {
    private var uRoleFk: String? = null
    private var ubmFk: String? = null
    private var type: String? = null
    /**
     * Created on first use in postRunnable and bound to the main looper, so every posted runnable
     * runs on the UI thread.
     */
    private var mainHandler: Handler? = null
    /**
     * Kept so clearListAndGetData can remove a runnable that is still queued before posting a new
     * one.
     */
    private var myRunnable: Runnable? = null
    private var strToDate: String? = null
    private var strFromDate: String? = null
    private var userCode: String? = null
    private var srLayout: SwipeRefreshLayout? = null
    private var searchView: SearchView? = null
    var recyclerView: NoDataScrollRecycler? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var clientList = ArrayList<Client>()
    var adapter: ClientListAdapter? = null
    var visibleItemCount = 0
    var totalItemCount = 0
    var lastVisible = 0
    var isDataLoaded = false
    var allItemLoaded = false
    var isSwipe = false
    /**
     * The last enqueued search call, replaced on every getClients.
     */
    var nwCall: Call<JClients>? = null
    var searchText: String? = null
    /**
     * Recomputed on each request, so it always matches what was last sent to the server.
     */
    private var offset = 0

    fun checkNetwork(loadType: String) {
        // A blank query sends no request, and the loaders are stopped.
        if (AppUtils2.isNotEmpty(searchText)) {
            myRunnable = ActionRunnable(3, this, loadType)
            postRunnable(myRunnable!!)
        } else {
            disableLoaders()
        }
    }

    /**
     * Removing the pending runnable first keeps a queued load from running against the list that
     * was just cleared.
     */
    fun clearListAndGetData() {
        if (myRunnable != null && mainHandler != null) mainHandler!!.removeCallbacks(myRunnable!!)
        AppUtils2.clearAndRefresh(clientList, adapter)
        checkNetwork("firstTime")
    }

    fun disableLoaders() {
        // Also resets the pull-to-refresh flag that the refresh listener sets, so later loads are
        // not treated as swipes.
        isSwipe = false
        srLayout?.isRefreshing = false
        disableProgressBar()
    }

    fun disableProgressBar() {
        // With no adapter yet there are no rows, so the footer loader is left alone.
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

    fun getClients(loadType: String) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        params.put("uMob", App.getInstance()?.userMobile ?: "")
        params.put("uUcode", App.getInstance()?.userCode ?: "")
        params.put("param", App.getInstance()?.userToken ?: "")
        params.put("ubmFk", ubmFk ?: "")
        params.put("uroleFk", uRoleFk ?: "")
        params.put("userCode", userCode ?: "")
        params.put("search", searchText ?: "")
        // Both dates must be non-empty for either to be sent. With only one present, the search
        // has no date range.
        if (AppUtils2.isNotEmpty(strToDate)) {
            if (AppUtils2.isNotEmpty(strFromDate)) {
                params.put("sDate", strFromDate ?: "")
                params.put("eDate", strToDate ?: "")
            }
        }
        // "firstTime" resets to 0. Any other value starts after the rows already held, giving
        // 0, 10, 20 with the limit below.
        offset =
            if (loadType == "firstTime") 0 else clientList.size
        params.put("offset", offset.toString())
        params.put("limit", "10")
        // A new Retrofit service is created for each request, and the call is asynchronous, so
        // results arrive later through SearchCallback.
        nwCall = ApiClient.getClient().create(ApiService::class.java).searchClient(params)
        nwCall?.enqueue(SearchCallback(this, loadType))
    }

    fun hideRecyclerView() {
        // Only shows the empty view while no adapter has been attached. Once one exists, this call
        // does nothing.
        if (adapter == null) recyclerView?.showEmptyView()
    }

    private fun postRunnable(runnable: Runnable) {
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler?.post(runnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchView = findViewById(R.id.searched)
        val mToolbar = findViewById<Toolbar>(R.id.tool_bar)
        mToolbar.title = ""
        setSupportActionBar(mToolbar)
        val mTitle = findViewById<AppCompatTextView>(R.id.txt_title)
        mTitle.text = "Search Client"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Each extra is read only if present, so a missing one leaves its field null, and
        // getClients then sends "".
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
        }
        srLayout = findViewById(R.id.container)
        val emptyView = findViewById<LinearLayout>(R.id.empty_view)
        recyclerView = findViewById(R.id.mycreditlist)
        recyclerView?.emptyView = emptyView
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.addOnScrollListener(SearchScrollListener(this))
        srLayout?.setOnRefreshListener {
            // Set before loading so later code can tell a swipe refresh from other loads.
            // disableLoaders clears it.
            isSwipe = true
            AppUtils2.clearAndRefresh(clientList, adapter)
            checkNetwork("firstTime")
        }
        searchView?.setOnQueryTextListener(SearchQueryListener(this))
        // Closing clears the rows and the stored text but sends no request. Returning false lets
        // the SearchView run its default close behaviour.
        searchView?.setOnCloseListener {
            AppUtils2.clearAndRefresh(clientList, adapter)
            searchText = ""
            false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow behaves like Back, and the item is still passed on to super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Throws if App has no instance. When logged in, every resume reloads the first page from
        // scratch.
        if (App.getInstance()!!.loggedIn) {
            AppUtils2.clearAndRefresh(clientList, adapter)
            checkNetwork("firstTime")
        }
    }
}
