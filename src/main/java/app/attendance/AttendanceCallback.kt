/*
 * Handles the reply to an attendance request and writes the outcome back into the
 * AttendanceFragment it was created for. Every reply first clears the fragment's loading
 * indicators. A failed call or HTTP error goes to AppUtils for display, and a body whose status is
 * not "success" shows its message as a toast. A successful "getData" reply merges the page into
 * the fragment's attendanceItems, decides whether more pages exist, and either installs a new
 * adapter or notifies the current one. Any other successful request type clears the filters and
 * starts again from page one.
 */
package app.attendance

import app.adapters.PendingAttendanceAdapter
import app.location.AppUtils
import com.drasalia.teamdifs.R
import com.drasalia.teamdifs.models.JUserAttendance
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * requestType picks between the page-merge path ("getData") and the reset-and-reload path;
 * loadMode "firstTime" replaces the list, while any other value appends to it.
 */
class AttendanceCallback(
    val fragment: AttendanceFragment,
    val requestType: String,
    val loadMode: String,
) : Callback<JUserAttendance> {

    override fun onFailure(call: Call<JUserAttendance>, t: Throwable) {
        val host = fragment
        // The loading state is cleared before reporting, so the scroll listener can ask again; it
        // ignores scrolls while the recycler's loading flag is set.
        host.resetLoadingState()
        val activity = host.activity
        if (activity != null) {
            AppUtils.showErrorMessage(activity, t)
        }
    }

    override fun onResponse(call: Call<JUserAttendance>, result: Response<JUserAttendance>) {
        val host = fragment
        val items = host.attendanceItems
        host.resetLoadingState()
        if (result.isSuccessful) {
            if (result.body() != null) {
                if (AppUtils.isNotEmpty(result.body()!!.status)) {
                    if (result.body()!!.status.equals("success", true)) {
                        if (requestType == "getData") {
                            // Marks the first load as done so that the fragment's visibility and
                            // view callbacks do not fetch again.
                            host.dataFetched = true
                            val isListNotEmpty =
                                AppUtils.isListNotEmpty(result.body()!!.attendanceList)
                            val mode = loadMode
                            if (isListNotEmpty) {
                                val attendanceList = result.body()!!.attendanceList
                                // A page of 7 rows sets noMoreData, a page of exactly 10 clears
                                // it, and a page of more than 10 leaves the previous value
                                // unchanged.
                                if (attendanceList!!.size == 0) {
                                    host.noMoreData = true
                                } else if (result.body()!!.attendanceList!!.size <= 10) {
                                    // A page shorter than 10 items is the last one
                                    host.noMoreData = result.body()!!.attendanceList!!.size < 10
                                }
                                // A first-time load replaces what the list held, while a load-more
                                // appends the page after the existing rows.
                                if (mode == "firstTime") {
                                    items.clear()
                                }
                                items.addAll(result.body()!!.attendanceList!!)
                            } else {
                                host.noMoreData = true
                            }
                            if (AppUtils.isListNotEmpty(items)) {
                                if (mode == "firstTime") {
                                    // Builds a fresh adapter over the fragment's list and status,
                                    // then attaches the approval listener created in
                                    // onViewCreated.
                                    val newAdapter = PendingAttendanceAdapter(
                                        host.activity,
                                        items,
                                        host.status,
                                    )
                                    host.adapter = newAdapter
                                    val recyclerView = host.recycler
                                    if (recyclerView != null) {
                                        recyclerView.setAdapter(newAdapter)
                                    }
                                    val currentAdapter = host.adapter
                                    if (currentAdapter != null) {
                                        currentAdapter.listener = host.approvalListener
                                    }
                                } else {
                                    // For appended pages the adapter is only notified, and the
                                    // list then scrolls to the fragment's scrollTarget.
                                    val existingAdapter = host.adapter
                                    if (existingAdapter != null) {
                                        existingAdapter.notifyDataSetChanged()
                                    }
                                    val recyclerView = host.recycler
                                    if (recyclerView != null) {
                                        recyclerView.smoothScrollToPosition(host.scrollTarget)
                                    }
                                }
                                // Turns the recycler's loading flags off, so the next scroll to
                                // the bottom can request another page.
                                if (host.adapter != null) {
                                    val recycler1 = host.recycler
                                    if (recycler1 != null) {
                                        recycler1.loading = false
                                    }
                                    val recycler2 = host.recycler
                                    if (recycler2 != null) {
                                        recycler2.loadingEnabled = false
                                    }
                                }
                            }
                        } else {
                            // Any successful request other than "getData" drops the search text
                            // and date filters, empties the list and adapter, and reloads page one
                            // in "firstTime" mode.
                            host.searchText = ""
                            host.filterFromDate = ""
                            host.filterToDate = ""
                            AppUtils.clearAndRefresh(items, host.adapter)
                            host.refreshing = false
                            host.fetchData("getData", "firstTime")
                        }
                    } else {
                        val activity = host.activity
                        val responseMessage =
                            result.body()?.message ?: host.resources.getString(R.string.error_occurred)
                        AppUtils.showToast(activity, responseMessage)
                    }
                } else {
                    AppUtils.showToast(host.activity, "Unexpected Error occurred!")
                }
                return
            }
            AppUtils.showToast(host.activity, "Unexpected Error occurred!")
        } else {
            val activity = host.activity
            if (activity != null) {
                // Non-2xx replies pass their HTTP status code to AppUtils, and nothing is shown
                // once the fragment is detached.
                AppUtils.handleHttpError(activity, result.code(), false)
            }
        }
    }
}
