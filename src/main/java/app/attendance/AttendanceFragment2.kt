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
 * Lists attendance for one course, section and date. The first load happens once the fragment is
 * both visible and attached, and a swipe refresh reloads from the start. The filters live in the
 * arguments, which the system hands back when it recreates the fragment through the no-argument
 * constructor.
 */
class AttendanceFragment2() : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    constructor(
        title: String?,
        courseId: String?,
        sectionId: String?,
        date: String?,
        userId: String?,
        token: String?,
    ) : this() {
        arguments = Bundle().apply {
            putString("title", title)
            putString("courseId", courseId)
            putString("sectionId", sectionId)
            putString("date", date)
            putString("userId", userId)
            putString("token", token)
        }
    }

    val title: String? get() = requireArguments().getString("title")
    val courseId: String? get() = requireArguments().getString("courseId")
    val sectionId: String? get() = requireArguments().getString("sectionId")
    val date: String? get() = requireArguments().getString("date")
    val userId: String? get() = requireArguments().getString("userId")
    val token: String? get() = requireArguments().getString("token")
    var recycler: NoDataScrollRecycler? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var loadingLayout: LinearLayout? = null
    var handler: Handler? = null
    var adapter: AttendanceAdapter? = null
    var isLoading = false
    var isNoMoreData = false
    var isDataSet = false
    var isVisibleToUser = false
    var isLoaded = false
    var pageNumber = 0
    var lastPage = 0
    var scrollPosition = 0
    var layoutManager: RecyclerView.LayoutManager? = null
    var lastItem = 0
    /**
     * This list is shared with the adapter and the callback. Only a "firstTime" response or a
     * refresh empties it.
     */
    val attendanceList: ArrayList<Attendance> = ArrayList<Attendance>()

    fun loadAttendance(mode: String?) {
        val context = activity
        if (context != null) {
            // The task is posted to a handler on the main looper, which is created on first use.
            // Without an activity nothing is posted.
            val task: TaskRunnable =
                TaskRunnable(1, mode, context, this)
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
     * Called on every outcome of a load. The recycler's loading flags are cleared only once an
     * adapter exists.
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
        return inflater!!.inflate(R.layout.fragment_attendance, container, false)
    }

    /**
     * Entries and adapter are cleared before the reload, so the refreshed page replaces rather
     * than appends.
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
        // The visibility hint may arrive before the view exists. The same check here covers that
        // order, and isLoaded stops a reload after a successful first page.
        if (isVisibleToUser && !isDataSet) {
            isDataSet = true
            if (!isLoaded) {
                loadAttendance("firstTime")
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // isAdded guards against loading before the fragment is attached to an activity.
        if (isVisibleToUser && isAdded) {
            isDataSet = true
            if (!isLoaded) {
                loadAttendance("firstTime")
            }
        }
    }

}
