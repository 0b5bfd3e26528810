/*
 * Sends analytics through the Adobe Experience Platform Edge and Identity extensions. Page, action
 * and deeplink tracking each send only the params map as the XDM data of one experience event,
 * leaving the name or url unused. startSession registers the Application with MobileCore and then
 * starts the lifecycle, and pauseSession pauses it.
 */
package au.com.raltalin.mobilex.analytics

import android.app.Application
import au.com.raltalin.mobilex.foundation.utils.androidContext
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.VisitorID

class AdobeEdgeTracker(private val debug: Boolean = false) : Tracker {

    override fun isDebug(): Boolean {
        return debug
    }

    override fun prepare(environment: String) {
        super.prepare(environment)
    }

    private fun getApplication(): Application? {
        // Null when there is no androidContext or its application context is not an Application,
        // and startSession then skips setApplication.
        return androidContext?.applicationContext as? Application
    }

    override val type: Tracker.Type
        get() = Tracker.Type.AdobeEdge

    override fun trackPage(name: String, params: Map<String, Any?>?) {
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(params).build(), null)
    }

    override fun trackAction(name: String, params: Map<String, Any?>?) {
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(params).build(), null)
    }

    override fun trackDeeplink(url: String, params: Map<String, Any?>?) {
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(params).build(), null)
    }

    override fun startSession(params: Map<String, Any?>?) {
        getApplication()?.let { MobileCore.setApplication(it) }
        MobileCore.lifecycleStart(null)
    }

    override fun pauseSession() {
        super.pauseSession()

        MobileCore.lifecyclePause()
    }

    override fun trackAuth(status: Int, adsToken: String?, payload: Map<String, String>) {
        // Picks the authentication state whose ordinal equals status, so an out-of-range status
        // syncs nothing.
        VisitorID.AuthenticationState.entries.firstOrNull { it.ordinal == status }?.let {
            Identity.syncIdentifiers(payload, it)
        }

        // A null or blank token leaves the advertising identifier unset; otherwise it is sent
        // lowercased.
        if (!adsToken.isNullOrBlank()) {
            MobileCore.setAdvertisingIdentifier(adsToken.lowercase())
        }
    }
}
