/*
 * Implements Tracker on top of Adobe Edge. Page, action and deeplink calls each wrap the params
 * map as an XDM schema in an ExperienceEvent and send it, logging the schema when the send
 * callback fires. Session start and pause forward to MobileCore lifecycle calls, and trackAuth
 * syncs identifiers and the advertising ID.
 */
package au.com.raltalin.mobilex.news.analytics

import android.app.Application
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.foundation.utils.androidContext
import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.VisitorID

class AdobeEdgeTracker(
    /**
     * Debug mode. Default is {@code false}.
     */
    private val debug: Boolean = false
) : Tracker {

    override fun isDebug(): Boolean = debug

    private fun getApplication(): Application? {
        return androidContext?.applicationContext as? Application
    }

    override val type: Tracker.Type
        get() = Tracker.Type.AdobeEdge

    /**
     * The name is not put into the event; only params reach Edge. Identical params from trackPage,
     * trackAction and trackDeeplink therefore produce identical events.
     */
    override fun trackPage(name: String, params: Map<String, Any?>?) {
        val event = ExperienceEvent.Builder()
            .setXdmSchema(params)
            .build()
        Edge.sendEvent(event) {
            Logger.d("[${this.simpleName}] Sent ${event.xdmSchema} to Adobe Edge")
        }
    }

    override fun trackAction(name: String, params: Map<String, Any?>?) {
        val event = ExperienceEvent.Builder()
            .setXdmSchema(params)
            .build()
        Edge.sendEvent(event) {
            Logger.d("[${this.simpleName}] Sent ${event.xdmSchema} to Adobe Edge")
        }
    }

    override fun trackDeeplink(url: String, params: Map<String, Any?>?) {
        val event = ExperienceEvent.Builder()
            .setXdmSchema(params)
            .build()
        Edge.sendEvent(event) {
            Logger.d("[${this.simpleName}] Sent ${event.xdmSchema} to Adobe Edge")
        }
    }

    /**
     * The application is registered with MobileCore before lifecycleStart. When no Android context
     * is available, that step is skipped and the lifecycle still starts.
     */
    override fun startSession(params: Map<String, Any?>?) {
        super.startSession(params)
        getApplication()?.let {
            MobileCore.setApplication(it)
        }
        MobileCore.lifecycleStart(null)
    }

    override fun pauseSession() {
        super.pauseSession()
        MobileCore.lifecyclePause()
    }

    /**
     * status is matched to an AuthenticationState by ordinal, so 1 selects the second entry and a
     * value outside the range skips the identifier sync. A null or blank adsToken is ignored; any
     * other token is lowercased before it is set.
     */
    override fun trackAuth(status: Int, adsToken: String?, payload: Map<String, String>) {
        VisitorID.AuthenticationState.entries.firstOrNull {
            it.ordinal == status
        }?.let {
            Identity.syncIdentifiers(payload, it)
        }
        adsToken
            ?.ifBlank { null }
            ?.lowercase()
            ?.let {
                MobileCore.setAdvertisingIdentifier(it)
            }
    }
}
