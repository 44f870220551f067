/*
 * Shows attendance pages in a recycler by posting a TaskRunnable on a main-thread Handler, with
 * AttendanceCallback2 filling attendanceList and the adapter. onViewCreated binds the views and
 * adds a PageScrollListener. The first load starts from whichever of onViewCreated or
 * setUserVisibleHint finds the fragment both visible and attached, and isLoaded prevents a repeat.
 * A refresh empties the list and loads again in "firstTime" mode, and resetLoading is the
 * callback's hook for ending every request.
 */
package app.attendance

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.AttendanceAdapter
import app.listeners.TaskRunnable
import app.location.AppUtils
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Attendance
import com.drasalia.teamdifs.utils.NoDataScrollRecycler

/**
 * Lists one user's attendance for a date range. The first load happens once the fragment is
 * both visible and attached, and a swipe refresh reloads from the start. The filters live in the
 * arguments, which the system hands back when it recreates the fragment through the no-argument
 * constructor.
 */
class AttendanceFragment2() : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null filter values are stored as null and read back as null by the getters below.
     */
    constructor(
        userCode: String?,
        ubmFk: String?,
        uroleFk: String?,
        startDate: String?,
        endDate: String?,
        status: String?,
    ) : this() {
        arguments = Bundle().apply {
            putString("userCode", userCode)
            putString("ubmFk", ubmFk)
            putString("uroleFk", uroleFk)
            putString("startDate", startDate)
            putString("endDate", endDate)
            putString("status", status)
        }
    }

    /**
     * Each getter reads the arguments on every access; requireArguments throws
     * IllegalStateException if the fragment has no arguments set.
     */
    val userCode: String? get() = requireArguments().getString("userCode")
    val ubmFk: String? get() = requireArguments().getString("ubmFk")
    val uroleFk: String? get() = requireArguments().getString("uroleFk")
    val startDate: String? get() = requireArguments().getString("startDate")
    val endDate: String? get() = requireArguments().getString("endDate")
    val status: String? get() = requireArguments().getString("status")
    /**
     * View references stay null until onViewCreated, which is why callers use safe calls.
     */
    var recycler: NoDataScrollRecycler? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var loadingLayout: LinearLayout? = null
    /**
     * The handler is created on the first load from the activity's main looper and reused after
     * that.
     */
    var handler: Handler? = null
    var adapter: AttendanceAdapter? = null
    /**
     * Set to true by onRefresh and cleared by resetLoading.
     */
    var isLoading = false
    var isNoMoreData = false
    var isDataSet = false
    /**
     * Holds the last visibility hint so that onViewCreated can start the load when the hint came
     * before the view existed.
     */
    var isVisibleToUser = false
    /**
     * Once true it stays true here, so only onRefresh reloads from the start.
     */
    var isLoaded = false
    var pageNumber = 0
    var lastPage = 0
    /**
     * Read by the callback to scroll back after an appended page.
     */
    var scrollPosition = 0
    var layoutManager: RecyclerView.LayoutManager? = null
    var lastItem = 0
    /**
     * Never reassigned, only cleared and refilled, because the adapter holds this same instance.
     */
    val attendanceList: ArrayList<Attendance> = ArrayList<Attendance>()

    /**
     * Does nothing while detached; the task runs later on the main thread through post, not
     * synchronously inside this call.
     */
    fun loadAttendance(mode: String?) {
        val context = activity
        if (context != null) {
            val task: TaskRunnable =
                TaskRunnable(1, mode, context, this)
            // The handler is only created when one is missing, so repeated loads share it.
            if (handler == null) {
                val context: Context? = activity
                if (context != null) {
                    handler = Handler(context.mainLooper)
                }
            }
            if (handler != null) {
                handler!!.post(task)
            }
        }
    }

    /**
     * Called by the callback on success and on failure, and it stops both the swipe spinner and
     * the progress layout.
     */
    fun resetLoading() {
        isLoading = false
        if (swipeRefresh != null) {
            swipeRefresh!!.isRefreshing = false
        }
        AppUtils.hideProgress(activity, loadingLayout)
        if (adapter != null && recycler != null) {
            recycler!!.loading = false
            recycler!!.loadingEnabled = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_attendance, container, false)
    }

    /**
     * The list and adapter are emptied first, so the "firstTime" response rebuilds them from
     * scratch.
     */
    override fun onRefresh() {
        AppUtils.clearAndRefresh(attendanceList, adapter)
        isLoading = true
        loadAttendance("firstTime")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingLayout = view.findViewById(R.id.loadingLayout)
        recycler = view.findViewById(R.id.recycler)
        val emptyView = view.findViewById<LinearLayout>(R.id.emptyView)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        recycler?.layoutManager = LinearLayoutManager(activity)
        recycler?.emptyView = emptyView
        swipeRefresh?.setOnRefreshListener(this)
        recycler?.addOnScrollListener(PageScrollListener(this))
        // Covers the case where the fragment became visible before its view was created.
        if (isVisibleToUser && !isDataSet) {
            isDataSet = true
            if (!isLoaded) {
                loadAttendance("firstTime")
            }
        }
    }

    /**
     * Can run before the fragment is attached, so isAdded guards the load and onViewCreated picks
     * it up later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser && isAdded) {
            isDataSet = true
            if (!isLoaded) {
                loadAttendance("firstTime")
            }
        }
    }

}
