// Stand-in for SmartTabLayout's tab-click listener as the app's dispatcher takes it: a tapped tab selects its page.
package responder

import com.ogaclejapan.smarttablayout.SmartTabLayout

interface Responder : SmartTabLayout.OnTabClickListener {
    fun onPageSelected(position: Int)

    override fun onTabClicked(position: Int) = onPageSelected(position)
}
