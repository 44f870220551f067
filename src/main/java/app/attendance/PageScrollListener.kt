/*
 * Detects when the user has scrolled to the bottom of the list and asks the owning fragment for
 * the next page. It serves either an AttendanceFragment or, through the secondary constructor, an
 * AttendanceFragment2. When fragment2 is set, its branch runs and returns; otherwise fragment must
 * be non-null. onScrolled records the last visible row, and onScrollStateChanged compares that row
 * with the item count once scrolling stops.
 */
package app.attendance

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PageScrollListener(val fragment: AttendanceFragment?, val fragment2: AttendanceFragment2? = null) :
    RecyclerView.OnScrollListener() {

    /** The same paging for AttendanceFragment2: its next page once the last row shows. */
    constructor(fragment2: AttendanceFragment2) : this(null, fragment2)

    override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
        super.onScrollStateChanged(recyclerView, scrollState)
        fragment2?.let { host ->
            val layoutManager = recyclerView.layoutManager
            // For example, with 20 items and a last visible row of 19, the test 19 >= 19 triggers
            // a load-more. isLoading is set first so that later idle events do not repeat the
            // request.
            if (!host.isLoading && !host.isNoMoreData && scrollState == RecyclerView.SCROLL_STATE_IDLE && (layoutManager?.childCount ?: 0) > 0
                && host.lastItem >= (layoutManager?.itemCount ?: 0) - 1) {
                host.isLoading = true
                if (host.adapter != null) {
                    host.recycler?.loading = true
                    host.recycler?.loadingEnabled = true
                }
                host.loadAttendance("loadMore")
            }
            return
        }
        val host = fragment!!
        val recycler = host.recycler
        // While the recycler's loading flag is set, scroll events are ignored until the reply
        // clears it.
        if (recycler != null && !recycler.loading) {
            host.scrollState = scrollState
            host.layoutManager = recyclerView.layoutManager
            val layoutManager = host.layoutManager
            host.childCount = layoutManager?.childCount ?: 0
            val layoutManager2 = host.layoutManager
            host.itemCount = layoutManager2?.itemCount ?: 0
            // Acts only once scrolling is idle and rows are laid out.
            if (host.childCount > 0 && host.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // The same end-of-list test as above, using the position stored by onScrolled.
                if (host.firstVisibleItem >= host.itemCount - 1) {
                    if (!host.noMoreData) {
                        if (host.adapter != null) {
                            val recycler1 = host.recycler
                            if (recycler1 != null) {
                                recycler1.loading = true
                            }
                            val recycler2 = host.recycler
                            if (recycler2 != null) {
                                recycler2.loadingEnabled = true
                            }
                        }
                        host.fetchData("getData", "loadMore")
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        fragment2?.let {
            // Relies on the list using a LinearLayoutManager; the cast fails for any other
            // manager.
            it.lastItem = (layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: 0
            return
        }
        val host = fragment!!
        host.layoutManager = layoutManager
        val layoutManager2 = host.layoutManager
        val lastVisibleItemPosition =
            layoutManager2?.let { (it as LinearLayoutManager).findLastVisibleItemPosition() } ?: 0
        host.firstVisibleItem = lastVisibleItemPosition
    }
}
