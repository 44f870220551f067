/*
 * Supplies a three-page pager of AttendanceFragment instances for one user and date range. The
 * pages are pending morning, pending evening and all.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.attendance.AttendanceFragment

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class PendingPagerAdapter(
    fm: FragmentManager,
    val userCode: String,
    val ubmFk: String,
    val uroleFk: String,
    val startDate: String,
    val endDate: String,
    roleName: String?,
    loginUserType: String,
    pageType: String
) : FragmentPagerAdapter(fm) {

    /**
     * Each page passes a mode string and a session label, and page 2 passes all for both.
     * Positions past 2 throw, so getCount and getPageTitle must keep the same count and order as
     * this when.
     */
    override fun getItem(position: Int): Fragment = when(position){
        0-> AttendanceFragment(userCode,ubmFk,uroleFk, startDate, endDate,"pendingMorning","Morning")
        1-> AttendanceFragment(userCode,ubmFk,uroleFk, startDate, endDate,"pendingEvening","Evening")
        2-> AttendanceFragment(userCode,ubmFk,uroleFk, startDate, endDate,"all","all")
        else-> throw NullPointerException()
    }

    override fun getCount(): Int = 3

    override fun getPageTitle(position: Int): CharSequence? = when(position){
        0-> "Pending Morning"
        1-> "Pending Evening"
        2-> "All"
        else->""
    }

}
