/*
 * Hosts the alerts screen by placing AlertsFragment into its layout's container when the view
 * loads.
 */
package au.com.raltalin.mobilex.news.modules.alerts

import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity

class AlertsActivity : BaseActivity<AlertsActor>(false, false, true) {

    override var actor: AlertsActor? = null

    override val layoutRes: Int
        get() = R.layout.activity_alerts

    override fun onViewLoad() {
        super.onViewLoad()

        supportFragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            // The activity's intent extras are handed to the fragment as its arguments, so launch
            // parameters reach the fragment.
            replace(R.id.alerts_fragment_container, AlertsFragment::class.java, intent.extras, null)
            commit()
        }
    }
}
