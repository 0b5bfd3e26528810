/*
 * Implements Tracker for the Facebook type. Page views and actions both become the same debug log
 * line, holding the event name and its parameters.
 */
package au.com.raltalin.mobilex.news.analytics

import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.logger.Logger

/**
 * Facebook app events tracker; no Facebook SDK is part of this build, so it logs the events it
 * would log.
 */
class FacebookTracker : Tracker {

    override val type = Tracker.Type.Facebook

    override fun isDebug(): Boolean = Manifest.isDebug

    /**
     * Pages and actions are logged in the same form, so the log cannot tell them apart.
     */
    override fun trackPage(name: String, params: Map<String, Any?>?) {
        Logger.d("Facebook: logEvent $name $params")
    }

    override fun trackAction(name: String, params: Map<String, Any?>?) {
        Logger.d("Facebook: logEvent $name $params")
    }
}
