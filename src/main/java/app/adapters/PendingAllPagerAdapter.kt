/*
 * Supplies a two-page pager of AttendanceFragment2 instances that share one user's ids and date
 * range. They differ only in the mode string: page 0 gets pending and page 1 gets all.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.attendance.AttendanceFragment2

class PendingAllPagerAdapter (
    fm: FragmentManager,
    val userCode: String?,
    val ubmFk: String?,
    val uroleFk: String?,
    val startDate: String?,
    val endDate: String?,
    roleName: String?,
    loginUserType: String?,
    pageType: String?
) : FragmentPagerAdapter(fm) {


    /**
     * A new fragment is built on each call. Positions past 1 throw, and the getCount of 2 keeps
     * the pager from asking for them.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AttendanceFragment2(userCode, ubmFk, uroleFk, startDate, endDate, "pending")
        1 -> AttendanceFragment2(userCode, ubmFk, uroleFk, startDate, endDate, "all")
        else -> throw NullPointerException()
    }

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> "Pending"
        1 -> "All"
        else -> ""
    }
}
