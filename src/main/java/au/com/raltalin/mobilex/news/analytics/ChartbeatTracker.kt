/*
 * Logs each Chartbeat call at debug level. It keeps the URL of the last view so that later
 * interactions are logged against it.
 */
package au.com.raltalin.mobilex.news.analytics

import android.content.Context
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.saw.Scene

/**
 * Chartbeat tracker; no Chartbeat SDK is part of this build, so it logs what it would send.
 */
class ChartbeatTracker : Chartbeat {

    /**
     * Null until the first trackView, so trackAction logs nothing before then.
     */
    private var viewId: String? = null

    override fun setup(context: Context) {
        Logger.d("Chartbeat: setup for ${Chartbeat.Config.siteId} (${context.packageName})")
    }

    override fun trackView(scene: Scene?, url: String, pageName: String, sections: List<String>, authors: List<String>) {
        // Each new view replaces the previous one.
        viewId = url
        Logger.d("Chartbeat: trackView ${scene?.javaClass?.simpleName} url=$url, title=$pageName, sections=$sections, authors=$authors")
    }

    override fun trackAction(scene: Scene?) {
        viewId?.let { Logger.d("Chartbeat: userInteracted on $it") }
    }
}
