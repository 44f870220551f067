package app.attendance

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PageScrollListener(val fragment: AttendanceFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
        super.onScrollStateChanged(recyclerView, scrollState)
        val host = fragment
        val recycler = host.recycler
        // No paging decision is made while the recycler reports it is loading.
        if (recycler != null && !recycler.getLoading()) {
            host.scrollState = scrollState
            host.layoutManager = recyclerView.layoutManager
            val layoutManager = host.layoutManager
            host.childCount = layoutManager?.childCount ?: 0
            val layoutManager2 = host.layoutManager
            host.itemCount = layoutManager2?.itemCount ?: 0
            // Acts only once scrolling is idle (state 0) and rows are laid out.
            if (host.childCount > 0 && host.scrollState == 0) {
                // firstVisibleItem holds the last visible position from onScrolled. With 25 items,
                // reaching position 24 requests the next page.
                if (host.firstVisibleItem >= host.itemCount - 1) {
                    if (!host.noMoreData) {
                        if (host.adapter != null) {
                            val recycler1 = host.recycler
                            if (recycler1 != null) {
                                recycler1.setLoading(true)
                            }
                            val recycler2 = host.recycler
                            if (recycler2 != null) {
                                recycler2.setLoadingEnabled(true)
                            }
                        }
                        host.fetchData("getData", "loadMore")
                    }
                }
            }
        }
    }

    /**
     * The cast assumes a LinearLayoutManager, which onViewCreated installs.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        val host = fragment
        host.layoutManager = layoutManager
        val layoutManager2 = host.layoutManager
        val lastVisibleItemPosition =
            layoutManager2?.let { (it as LinearLayoutManager).findLastVisibleItemPosition() } ?: 0
        host.firstVisibleItem = lastVisibleItemPosition
    }
}
