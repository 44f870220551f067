/*
 * Shows one user's attendance as tabbed pages. onCreate reads the user, branch, role, date range
 * and type values from the intent, titles the toolbar with the user code, and looks up a role
 * name. It passes all of these to a PendingPagerAdapter, which is bound to a ViewPager and a
 * SmartTabLayout. Back presses go to an AtdBackPressedCallback, and selectPage lets other code
 * switch the visible page.
 */
package com.drasalia.teamdifs.activities

import app.listeners.AtdBackPressedCallback
import app.adapters.PendingPagerAdapter
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.drasalia.teamdifs.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import app.location.AppUtils

class AtdTabActivity : AppCompatActivity() {

    private var viewPagerTab: SmartTabLayout? = null
    private var viewPager: ViewPager? = null
    private var llProgressBar: LinearLayout? = null

    /**
     * Each of these defaults to an empty string when its intent extra is missing.
     */
    private var startDate = ""
    private var endDate = ""
    private var userCode = ""
    private var ubmFk = ""
    private var uRoleFk = ""
    private var viewCatName: String? = null
    private var loginUserType = ""
    private var pageType = ""

    private var adapter: PendingPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_tab)

        userCode = intent.getStringExtra("userCode") ?: ""
        startDate = intent.getStringExtra("atdStDate") ?: ""
        endDate = intent.getStringExtra("atdEndDate") ?: ""
        ubmFk = intent.getStringExtra("ubmFk") ?: ""
        uRoleFk = intent.getStringExtra("uroleFk") ?: ""
        loginUserType = intent.getStringExtra("type") ?: ""
        pageType = intent.getStringExtra("cType") ?: ""

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "$userCode's Attendance"
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // viewCatName stays null when uRoleFk is empty, and the adapter receives that null.
        if (AppUtils.isNotEmpty(uRoleFk)) {
            viewCatName = AppUtils.getRoleNameById(
                Integer.parseInt(uRoleFk)
            )
        }

        llProgressBar = findViewById(R.id.llProgressBar)
        viewPager = findViewById(R.id.viewPager)
        viewPagerTab = findViewById(R.id.viewPagerTab)

        adapter = PendingPagerAdapter(
            supportFragmentManager,
            userCode,
            ubmFk,
            uRoleFk,
            startDate,
            endDate,
            viewCatName,
            loginUserType,
            pageType
        )

        viewPager?.adapter = adapter
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not recreate their fragments.
        viewPager?.offscreenPageLimit = 2
        // Bound after the adapter is set, so the tab strip is built from the adapter's pages.
        viewPagerTab?.setViewPager(viewPager)

        viewPager?.currentItem = 0
        viewPagerTab?.getTabAt(0)?.isSelected = true


        viewPagerTab?.setOnTabClickListener { position ->
            viewPager?.currentItem = position
        }

        // The callback is tied to this activity's lifecycle and receives both system back presses
        // and the toolbar home press below.
        onBackPressedDispatcher.addCallback(this, AtdBackPressedCallback(this, 0))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow goes through the dispatcher, so the registered callback handles it as
            // well.
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the progress view as the activity is torn down.
        AppUtils.hideProgress(this, llProgressBar)
    }

    companion object {
        @JvmStatic
        fun selectPage(activity: AtdTabActivity, position: Int) {
            activity.viewPager?.currentItem = position
        }
    }
}
