/*
 * Runs one AtdListActivity action when posted: type 0 loads the first page, 1 loads the next page,
 * and any other value shows the picker.
 */
package app.listeners

import com.drasalia.teamdifs.activities.AtdListActivity

class AtdListRunnable(private val activity: AtdListActivity, private val type: Int) :
    Runnable {
    override fun run() {
        if (type == 0) {
            AtdListActivity.loadFirstPage(activity)
        } else if (type == 1) {
            AtdListActivity.loadNextPage(activity)
        } else {
            activity.showPicker()
        }
    }
}
