/*
 * Shows one user's attendance as swipeable tabs, passing the filters it reads from intent extras
 * to PendingAllPagerAdapter, which supplies the pages. The tab strip is bound to the ViewPager.
 * Tab clicks go through CallbackDispatcher with code 3, and back presses go to an
 * AtdBackPressedCallback. The companion's selectViewPagerItem moves the pager to a chosen tab
 * position.
 */
package com.drasalia.teamdifs.activities

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.adapters.PendingAllPagerAdapter
import app.callback.CallbackDispatcher
import app.listeners.AtdBackPressedCallback
import app.location.AppUtils
import com.drasalia.teamdifs.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

class AtdViewTabActivity : AppCompatActivity() {
    private var viewPager: ViewPager? = null
    private var viewPagerTab: SmartTabLayout? = null
    private var adapter: PendingAllPagerAdapter? = null
    private var llProgressBar: LinearLayout? = null
    private var startDate: String? = null
    private var endDate: String? = null
    private var userCode: String? = null
    private var ubmFk: String? = null
    private var uRoleFk: String? = null

    private var viewCatName: String? = null
    private var loginUserType: String? = null
    private var pageType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_atd_view_tab)
        userCode = intent.getStringExtra("userCode") ?: ""
        // The date range arrives under "atdStDate" and "atdEndDate", not the "sDate" and "eDate"
        // keys the user list reads, so callers must use these keys.
        startDate = intent.getStringExtra("atdStDate") ?: ""
        endDate = intent.getStringExtra("atdEndDate") ?: ""
        ubmFk = intent.getStringExtra("ubmFk") ?: ""
        uRoleFk = intent.getStringExtra("uroleFk") ?: ""
        loginUserType = intent.getStringExtra("type") ?: ""
        pageType = intent.getStringExtra("cType") ?: ""

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "$userCode's Attendance"
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // uRoleFk defaults to an empty string here, so this check stops toInt from running on an
        // empty string, and any non-empty value must be numeric.
        if (AppUtils.isNotEmpty(uRoleFk)) viewCatName = AppUtils.getRoleNameById(uRoleFk!!.toInt())

        llProgressBar = findViewById(R.id.progress_bar)
        viewPager = findViewById(R.id.viewPager)
        viewPagerTab = findViewById(R.id.viewPagerTab)
        adapter = PendingAllPagerAdapter(supportFragmentManager, userCode, ubmFk, uRoleFk, startDate, endDate,
            viewCatName, loginUserType, pageType)
        viewPager?.adapter = adapter
        // Keeps one page on each side of the current tab alive, so adjacent tabs are not rebuilt
        // on every swipe.
        viewPager?.offscreenPageLimit = 1
        viewPagerTab?.setViewPager(viewPager)
        viewPager?.currentItem = 0
        // The first tab is marked selected explicitly so it is highlighted before any click
        // arrives.
        val defTab = viewPagerTab?.getTabAt(0)
        if (defTab != null) defTab.isSelected = true
        viewPagerTab?.setOnTabClickListener(CallbackDispatcher(this, 3))
        // Registering with this activity as lifecycle owner ties the callback to it, so it stops
        // receiving back events once the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, AtdBackPressedCallback(this, 1))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up button goes through the dispatcher so the registered back callback
            // handles it just like the system back key.
            onBackPressedDispatcher.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the progress view as the activity goes away so no loader is left showing.
        AppUtils.hideProgress(this, llProgressBar)
    }

    // Entry point used by the tab click listener
    companion object {
        fun selectViewPagerItem(instance: AtdViewTabActivity, position: Int) {
            // The pager is assigned in onCreate, so a call before that returns without effect.
            if(instance.viewPager == null) return
            instance.viewPager?.currentItem = position
        }
    }
}
