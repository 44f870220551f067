/*
 * Shows a paged list of users for a role, ten per request, with pull-to-refresh and a scroll
 * listener. onCreate reads the extras, titles the screen from the type extra, wires a
 * UserListScrollListener and the refresh listener, and queues a first-page load; onResume queues
 * another whenever the user is logged in. checkNetwork posts an ActivityTaskRunnable on a
 * main-thread Handler created on first use, loadUsersIfOnline calls getUsers or turns the loaders
 * off, and getUsers enqueues the request with a UserListCallback that carries the direction.
 */
package com.drasalia.teamdifs.activities

import android.os.Bundle
import app.listeners.ActivityTaskRunnable
import app.callback.CallbackDispatcher
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.User
import com.drasalia.teamdifs.utils.NoDataScrollRecycler

import api.ApiClient
import api.ApiService
import params.RequestParams

import app.adapters.UserListAdapter
import app.listeners.UserListCallback
import app.listeners.UserListScrollListener
import app.location.AppUtils
import app.location.AppUtils as AppUtils2
import params.ParamUtils

class UserListActivity : AppCompatActivity() {
private var userCode: String? = null
private var uRoleFk: String? = null   //to get user table role fk
private var ubmFk: String? = null
private var llProgressBar: LinearLayout? = null
private var srLayout: SwipeRefreshLayout? = null
var recyclerView: NoDataScrollRecycler? = null
var userList: ArrayList<User> = ArrayList()
private var viewCatName: String? = null
var isSwipe: Boolean = false
var adapter: UserListAdapter? = null
private var mainHandler: Handler? = null
var isDataLoaded: Boolean = false

var layoutManager: RecyclerView.LayoutManager? = null

/**
 * Recomputed at the start of every getUsers call, so it never carries over between requests.
 */
private var offset = 0


var totalItemCount: Int = 0


var lastVisible: Int = 0


var visibleItemCount: Int = 0


var allItemLoaded: Boolean = false
    private var catName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)

        if (intent != null) {
            if (intent.hasExtra("userCode")) {
                userCode = intent.getStringExtra("userCode")
            }

            if (intent.hasExtra("type")) {
                viewCatName = intent.getStringExtra("type")
            }
            if (intent.hasExtra("ubmFk")) {
                ubmFk = intent.getStringExtra("ubmFk")
            }

            if (intent.hasExtra("uroleFk")) {   //to get user table role fk
                uRoleFk = intent.getStringExtra("uroleFk")
            }
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = ""
        val tv_title: AppCompatTextView = findViewById(R.id.tv_title)
        // An absent type extra is passed to getRoleTitle as an empty string.
        tv_title.text = AppUtils2.getRoleTitle(this, viewCatName ?: "")
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        llProgressBar = findViewById<LinearLayout?>(R.id.lay_progress)
        srLayout = findViewById<SwipeRefreshLayout?>(R.id.sr_layou)
        findViewById<View>(R.id.sr_layout).visibility = View.GONE
        val emptyView = findViewById<LinearLayout?>(R.id.lay_employe)
        recyclerView = findViewById<NoDataScrollRecycler?>(R.id.rv_employe)
        recyclerView?.emptyView = emptyView
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        // Only queues the first page; the load runs after onCreate has returned.
        checkNetwork("firstTime", 1)
        recyclerView?.addOnScrollListener(UserListScrollListener(this))

        srLayout?.setOnRefreshListener(CallbackDispatcher(this, 17))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Works on the activity passed in rather than on this: it marks the reload as a swipe, clears
     * the held users through clearAndRefresh and queues page one with code 0, so offset restarts
     * at 0 and the progress layout stays hidden.
     */
    fun refreshFirstPage(activity: UserListActivity) {
        activity.isSwipe = true
        AppUtils2.clearAndRefresh(activity.userList, activity.adapter)
        activity.checkNetwork("firstTime", 0)
    }

    fun checkNetwork(direction: String, code: Int) {
        postRunnable(ActivityTaskRunnable(this, direction, code, 11))
    }

    private fun postRunnable(runnable: Runnable) {
        // The Handler is created once and reused, so queued runnables run in post order on the
        // main thread.
        if (mainHandler == null) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler!!.post(runnable)
    }

    fun getUsers(direction: String, code: Int) {
        val params = RequestParams()
        ParamUtils.addTime(params, "time")
        // Missing session and extra values are sent as empty strings instead of leaving the keys
        // out.
        params.add("uMob", App.helper.instance()?.userMobile ?: "")
        params.add("uUcode", App.helper.instance()?.userCode ?: "")
        params.add("param", App.helper.instance()?.userToken ?: "")
        params.add("userCode", userCode ?: "")
        params.add("ubmFk", ubmFk ?: "")
        params.add("uroleFk", uRoleFk ?: "")
        params.add("uId", App.helper.instance()?.userId ?: "")
        // Type is sent only when uRoleFk is non-empty; a value that is not an integer makes toInt
        // throw NumberFormatException before any request is made, and a null role name sends an
        // empty type.
        if (AppUtils2.isNotEmpty(uRoleFk)) {
            val catName: String = AppUtils2.getRoleNameById(uRoleFk!!.toInt()) ?: ""
            params.add("type", catName)
        }

        // Paging: restart at 0 on first load, otherwise start after the users already held
        // The offset is stored before the call is made. For example, the third page sends offset
        // 20, and a page that failed is asked for again.
        offset = if (direction == "firstTime") 0 else userList.size

        params.add("offset", offset.toString())
        // The page size is fixed at 10 on every request.
        params.add("limit", "10")


        val client = ApiClient.getClient().create(ApiService::class.java)
        val call = client.getUser(params)

        // Only code 1 shows the full-screen progress layout; any other code leaves it hidden.
        if (code == 1) {
            AppUtils2.showView(llProgressBar)
        }
        // UserListCallback receives this activity and the direction used for this request.
        call.enqueue(UserListCallback(this, direction))
    }

    fun hideRecyclerView() {
        // Does nothing once an adapter has been set.
        if (adapter == null && recyclerView != null) {
            recyclerView!!.showEmptyView()
        }
    }

    fun disableLoaders() {
        isSwipe = false
        srLayout?.isRefreshing = false
        AppUtils2.hideView(llProgressBar)
        // Also clears the list's loading flags, which disableProgressBar only does once an adapter
        // exists.
        disableProgressBar()
    }

    fun disableProgressBar() {
        // Both toggles set loading and loadingEnabled together, and neither has any effect before
        // an adapter exists.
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

    override fun onResume() {
        super.onResume()
        // The !! throws if the helper has no instance; when logged in, each return to the screen
        // reloads page one with the progress layout.
        if (App.helper.instance()!!.loggedIn) {
            checkNetwork("firstTime", 1)
        }
    }

    companion object {
        @JvmStatic
        fun loadUsersIfOnline(activity: UserListActivity, direction: String, code: Int) {
            // When the network check fails no request is made and every loader is turned off, so
            // no spinner is left running.
            if (AppUtils.isNetworkAvailableOrToast(activity)) {
                activity.getUsers(direction, code)
            } else {
                activity.disableLoaders()
            }
        }
    }
}
