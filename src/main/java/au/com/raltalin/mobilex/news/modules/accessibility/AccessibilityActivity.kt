/*
 * Hosts AccessibilityFragment in a single container and passes the launching intent's extras to it
 * as its arguments; this screen has no actor of its own.
 */
package au.com.raltalin.mobilex.news.modules.accessibility

import androidx.fragment.app.commit
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity

class AccessibilityActivity : BaseActivity<AccessibilityActor>(false, false, true) {
    override val layoutRes = R.layout.activity_accessibility

    override val actor: AccessibilityActor? = null

    override fun onViewLoad() {
        super.onViewLoad()
        // Replace swaps out any fragment already in the container, so a repeated onViewLoad does
        // not stack copies, and reordering lets the manager optimise the transaction.
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(
                R.id.accessibility_fragment_container,
                AccessibilityFragment::class.java,
                intent.extras,
            )
        }
    }

}
