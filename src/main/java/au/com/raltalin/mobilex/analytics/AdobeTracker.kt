/*
 * Routes Tracker calls to the legacy Adobe Mobile SDK. Pages become tracked states, actions stay
 * actions, and deeplink urls are parsed into a Uri for Config. prepare passes the SDK the
 * androidContext, sets debug logging from the constructor flag and opts the user in to privacy,
 * while startSession and pauseSession start and pause lifecycle collection.
 */
package au.com.raltalin.mobilex.analytics

import android.net.Uri
import au.com.raltalin.mobilex.foundation.utils.androidContext
import com.adobe.mobile.Analytics
import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus
import com.adobe.mobile.Visitor
import com.adobe.mobile.VisitorID

@Deprecated(
    message = "We have moved to Adobe Experience Platform. Please use AdobeEdgeTracker instead.",
    replaceWith = ReplaceWith("AdobeEdgeTracker")
)
class AdobeTracker(private val debug: Boolean = false) : Tracker {

    override fun isDebug(): Boolean {
        return debug
    }

    override val type: Tracker.Type
        get() = Tracker.Type.Adobe

    override fun prepare(environment: String) {
        super.prepare(environment)

        Config.setContext(androidContext)
        Config.setDebugLogging(isDebug())
        Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN)
    }

    override fun trackPage(name: String, params: Map<String, Any?>?) {
        Analytics.trackState(name, params)
    }

    override fun trackAction(name: String, params: Map<String, Any?>?) {
        Analytics.trackAction(name, params)
    }

    override fun trackDeeplink(url: String, params: Map<String, Any?>?) {
        Config.trackAdobeDeepLink(Uri.parse(url))
    }

    override fun startSession(params: Map<String, Any?>?) {
        Config.collectLifecycleData()
    }

    override fun pauseSession() {
        super.pauseSession()

        Config.pauseCollectingLifecycleData()
    }

    override fun trackAuth(status: Int, adsToken: String?, payload: Map<String, String>) {
        // Looks up the visitor authentication state by ordinal, so status 1 selects the second
        // entry; values with no matching entry sync nothing.
        VisitorID.VisitorIDAuthenticationState.entries.firstOrNull { it.ordinal == status }?.let {
            Visitor.syncIdentifiers(payload, it)
        }

        if (!adsToken.isNullOrBlank()) {
            // The SDK receives the identifier from a task lambda that returns the lowercased
            // token, and null or blank tokens submit nothing.
            Config.submitAdvertisingIdentifierTask {
                adsToken.lowercase()
            }
        }
    }
}
