/*
 * Shows a paged, pull-to-refresh list of attendance records and issues the requests that fill it.
 * fetchData posts a FetchTask on the main looper. AttendanceCallback writes the reply into the
 * public fields here (attendanceItems, adapter, noMoreData, dataFetched) and calls
 * resetLoadingState. The first page is requested from setUserVisibleHint once the fragment is
 * added, or from onViewCreated when visibility arrived earlier, and only while dataFetched is
 * false. PageScrollListener reads and writes the scroll fields to ask for later pages.
 */
package app.attendance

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
import app.adapters.PendingAttendanceAdapter
import app.events.ImageLoadListener
import app.listeners.FetchTask
import app.location.AppUtils
import com.drasalia.teamdifs.App
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.Attendance
import com.drasalia.teamdifs.utils.NoDataScrollRecycler

/**
 * Lists attendance records for the filters given. It pages in through PageScrollListener and
 * reloads on swipe. The filters live in the arguments, which the system hands back when it
 * recreates the fragment through the no-argument constructor.
 */
class AttendanceFragment() : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each filter is saved under a key matching its property name, and the getters below read
     * those same keys back.
     */
    constructor(
        userCode: String,
        ubmFk: String,
        uroleFk: String,
        fromDate: String,
        toDate: String,
        status: String,
        atdType: String
    ) : this() {
        arguments = Bundle().apply {
            putString("userCode", userCode)
            putString("ubmFk", ubmFk)
            putString("uroleFk", uroleFk)
            putString("fromDate", fromDate)
            putString("toDate", toDate)
            putString("status", status)
            putString("atdType", atdType)
        }
    }

    /**
     * Each getter reads the arguments on every access. requireArguments throws if the fragment has
     * no arguments, and a missing key yields an empty string.
     */
    val userCode: String get() = requireArguments().getString("userCode", "")
    val ubmFk: String get() = requireArguments().getString("ubmFk", "")
    val uroleFk: String get() = requireArguments().getString("uroleFk", "")
    val fromDate: String get() = requireArguments().getString("fromDate", "")
    val toDate: String get() = requireArguments().getString("toDate", "")
    val status: String get() = requireArguments().getString("status", "")
    /**
     * Search and date filters that AttendanceCallback resets to empty before reloading page one.
     */
    var searchText = ""
    var filterFromDate = ""
    var filterToDate = ""
    val atdType: String get() = requireArguments().getString("atdType", "")
    var swipeRefresh: SwipeRefreshLayout? = null
    var recycler: NoDataScrollRecycler? = null
    var progressLayout: LinearLayout? = null
    var handler: Handler? = null
    var adapter: PendingAttendanceAdapter? = null
    var approvalListener: ImageLoadListener? = null
    var refreshing = false
    /**
     * noMoreData stops load-more requests, dataFetched blocks repeat first loads, and started
     * records that the first-load check has already run.
     */
    var noMoreData = false
    var dataFetched = false
    var visibleToUser = false
    var started = false

    /**
     * Scroll bookkeeping written by PageScrollListener, where firstVisibleItem holds the last
     * visible row position taken from onScrolled.
     */
    var firstVisibleItem = 0
    var childCount = 0
    var itemCount = 0
    var scrollState = 0
    var layoutManager: RecyclerView.LayoutManager? = null
    var scrollTarget = 0
    /**
     * AttendanceCallback clears and appends to this list and hands it to each adapter it builds.
     */
    val attendanceItems = ArrayList<Attendance>()

    /**
     * Does nothing without an attached activity. The Handler is created once on the activity's
     * main looper and reused, so tasks run on the UI thread in the order they were posted.
     */
    fun fetchData(requestType: String, loadMode: String) {
        if (activity != null) {
            val fetchTask = FetchTask(activity!!, this, requestType, loadMode, 1)
            if (handler == null) {
                activity?.let {
                    handler = Handler(it.mainLooper)
                }
            }
            if (handler != null) {
                handler!!.post(fetchTask)
            }
        }
    }

    /**
     * Stops the swipe spinner and hides the progress layout. It clears the recycler's loading
     * flags only when an adapter exists.
     */
    fun resetLoadingState() {
        refreshing = false
        if (swipeRefresh != null) {
            swipeRefresh!!.isRefreshing = false
        }
        AppUtils.hideProgress(
            activity,
            progressLayout
        )
        if (adapter != null) {
            if (recycler != null) {
                recycler!!.loading = false
            }
            if (recycler != null) {
                recycler!!.loadingEnabled = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_overdue, container, false)
    }

    /**
     * Swipe-to-refresh empties the list and adapter first, then reloads page one in "firstTime"
     * mode.
     */
    override fun onRefresh() {
        AppUtils.clearAndRefresh(
            attendanceItems,
            adapter
        )
        refreshing = true
        fetchData("getData", "firstTime")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressLayout = view.findViewById(R.id.l_ot_l_empty)
        recycler = view.findViewById<NoDataScrollRecycler?>(R.id.lotot_rv_list)
        val recyclerEmptyLayout = view.findViewById<LinearLayout>(R.id.lot_ll_empty)
        swipeRefresh = view.findViewById(R.id.lot_srl_swipeContainer)
        if (recycler != null) {
            recycler!!.layoutManager = LinearLayoutManager(activity)
        }
        if (recycler != null) {
            recycler!!.emptyView = recyclerEmptyLayout
        }
        if (swipeRefresh != null) {
            swipeRefresh!!.setOnRefreshListener(this)
        }
        // Falls back to an empty approver code when the app holds no user.
        val approverCode = App.helper.app?.userCode ?: ""
        recycler?.addOnScrollListener(PageScrollListener(this))
        approvalListener = ImageLoadListener(
            11,
            approverCode,
            this
        )
        // Covers the case where the visibility hint came before the view existed; started keeps
        // the first load from being triggered twice.
        if (visibleToUser && !started) {
            started = true
            if (!dataFetched) {
                fetchData("getData", "firstTime")
            }
        }
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        visibleToUser = visible
        // isAdded holds the fetch until the fragment is attached, and dataFetched stops a reload
        // each time the page becomes visible again.
        if (visibleToUser && isAdded) {
            started = true
            if (!dataFetched) {
                fetchData("getData", "firstTime")
            }
        }
    }
}
