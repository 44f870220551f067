/*
 * Shows a server-backed list of client counts for one user, filtered by a status and loaded ten
 * rows per request. onCreate reads the intent extras, builds the toolbar and the recycler with its
 * empty view, and posts a first load. getUsers builds the request from the logged-in user and the
 * extras, then hands the async call to CountClient2Callback along with the load type. The scroll
 * listener and the swipe-refresh dispatcher both receive this activity, so its public fields and
 * methods are state shared with them. loadUsersIfOnline calls getUsers when the network check
 * passes and disableLoaders when it fails.
 */
package com.drasalia.teamdifs.activities

import params.RequestParams
import app.listeners.ActivityTaskRunnable
import app.callback.CallbackDispatcher
import params.ParamUtils
import app.adapters.UserCountAdapter2
import app.listeners.CountClient2Callback
import app.listeners.CountClient2ScrollListener
import api.ApiClient
import api.ApiService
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

class CountClient2Activity : AppCompatActivity() {
    var layoutManager: RecyclerView.LayoutManager? = null
    private var llProgressBar: LinearLayout? = null
    private var srLayout: SwipeRefreshLayout? = null
    var recyclerView: NoDataScrollRecycler? = null

    //Variables for storing current values
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    /**
     * Recomputed by getUsers before every request, so it only reflects the most recent call.
     */
    private var offset = 0
    var lastVisible: Int = 0

    var allItemLoaded: Boolean = false
    var isDataLoaded: Boolean = false

    private var userCode: String? = null
    private var ubmFk: String? = null
    private var uRoleFk: String? = null
    private var mainHandler: Handler? = null

    var loginUserType: String? = null
    private var viewCatName: String? = null
    var nxtCatName: String? = null
    var adapter: UserCountAdapter2? = null
    var isSwipe: Boolean = false
    /**
     * Its size becomes the offset of the next page, so it must hold exactly the rows already
     * loaded.
     */
    var userList: ArrayList<UserCounts> = ArrayList()

    var pageType: String? = null
    var status: String? = null
    var catType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recycler_loyout)

        // Each extra is read only when present, so a missing one leaves its field null.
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
            if (intent.hasExtra("status")) {
                status = intent.getStringExtra("status")
            }
            if (intent.hasExtra("catType")) {
                catType = intent.getStringExtra("catType")
            }
        }

        // uRoleFk must be a decimal integer here, because toInt throws NumberFormatException on
        // any other non-empty text.
        if (AppUtils.isNotEmpty(uRoleFk)) {
            viewCatName = AppUtils.getRoleNameById(uRoleFk!!.toInt())
            nxtCatName = AppUtils.getNextRole(viewCatName)
        }


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle("")
        (findViewById<AppCompatTextView>(R.id.tvTitle)).text = "View Client"
        setSupportActionBar(toolbar)
        // The non-null assertion holds only because setSupportActionBar was called on the line
        // before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        llProgressBar = findViewById<LinearLayout?>(R.id.llProgressBar)
        srLayout = findViewById<SwipeRefreshLayout?>(R.id.srLayout)


        val llEmpty = findViewById<LinearLayout?>(R.id.llEmpty)
        recyclerView = findViewById<NoDataScrollRecycler?>(R.id.rec_recycler)

        // The empty view is attached before any load is started, so a first page with no rows can
        // fall back to it.
        recyclerView?.emptyView = llEmpty
        recyclerView?.setLayoutManager(LinearLayoutManager(this))

        checkNetwork("firstTime", 1)
        recyclerView?.addOnScrollListener(CountClient2ScrollListener(this)) //to call scroll listener

        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 7))
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        // Pressing the up arrow goes back, and the method still returns whatever the superclass
        // returns.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()

        // This reloads from offset 0 whenever the screen comes back to the foreground, including
        // right after onCreate. The assertion throws if the provider has no logged-in user.
        if (App.provider.getLoggedInUser()!!.loggedIn) {
            checkNetwork("firstTime", 1)
        }
    }


    //Method used for checking the network connectivity
    fun checkNetwork(type: String, progress: Int) {
        // Posting defers the work to the main looper until the current lifecycle callback has
        // returned.
        postRunnable(ActivityTaskRunnable(this, type, progress, 4))
    }


    /*
      Api Calling Method for getting data from Server
     */
    fun getUsers(type: String?, progress: Int) {

        val params: RequestParams = RequestParams()
        ParamUtils.addTime(params, "time")

        // Any user field that is missing is sent as an empty string, so the keys are always
        // present.
        params.add("uMob", App.provider.getLoggedInUser()?.userMobile ?: "")
        params.add("uUcode", App.provider.getLoggedInUser()?.userCode ?: "")
        params.add("param", App.provider.getLoggedInUser()?.userToken ?: "")
        params.add("uId", App.provider.getLoggedInUser()?.userId ?: "")
        params.add("userCode", userCode ?: "")
        params.add("ubmFk", ubmFk ?: "")
        params.add("uroleFk", uRoleFk ?: "")
        // Unlike the fields above, status has no empty-string fallback, so an absent extra is
        // passed to RequestParams as null.
        params.add("status", this.status)

        // For example, a "firstTime" load asks for rows 0–9. With 20 rows already in userList, the
        // next load sends offset 20 and limit 10, which asks for rows 20–29.
        offset =
            if (type == "firstTime") 0 else userList.size
        params.add("offset", offset.toString())
        params.add("limit", "10")

        val apiService = ApiClient.getClient().create(ApiService::class.java)
        val call = apiService.getClientCountStatus(params)

        //Show the progress bar when requested
        if (progress == 1) {
            AppUtils.showView(llProgressBar)
        }
        // The call is asynchronous, and the callback receives type so it can tell a fresh load
        // from an appended page.
        call.enqueue(CountClient2Callback(this, type))
    }


    //disable srlayout and progressbar
    fun disableLoaders() {
        // Clears every loading indicator: the swipe flag, the refresh spinner, the progress bar
        // and the recycler's loading state.
        isSwipe = false
        srLayout?.setRefreshing(false)
        AppUtils.hideView(llProgressBar)
        disableProgressBar()
    }


    //disable loading on the recyclerview
    fun disableProgressBar() {
        // Before the first adapter is set this does nothing.
        if (adapter != null) {
            recyclerView?.loading = false
            recyclerView?.loadingEnabled = false
        }
    }


    //enable loading on the recyclerview
    fun enableProgressBar() {
        if (adapter != null) {
            recyclerView?.loading = true
            recyclerView?.loadingEnabled = true
        }
    }


    fun hideRecyclerView() {
        // Shows the empty view only while no adapter exists; once a page has been bound, the list
        // is left as it is.
        if (adapter == null) {
            recyclerView?.showEmptyView()
        }
    }


    /**
     * Creates the handler on first use and reuses it for every later post.
     */
    private fun postRunnable(runnable: Runnable) {
        if (null == mainHandler) {
            mainHandler = Handler(getMainLooper())
        }
        mainHandler!!.post(runnable)
    }

    companion object {
        @JvmStatic
        fun loadUsersIfOnline(activity: CountClient2Activity, type: String, progress: Int) {
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getUsers(type, progress)
            } else {
                activity.disableLoaders()
            }
        }
    }
}
