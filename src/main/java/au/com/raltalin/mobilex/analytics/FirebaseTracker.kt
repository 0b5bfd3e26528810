/*
 * Logs pages, actions and deeplinks as Firebase Analytics events, turning each params map into a
 * Bundle of string values.
 */
package au.com.raltalin.mobilex.analytics

import android.os.Bundle
import au.com.raltalin.mobilex.foundation.utils.androidContext
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(private val debug: Boolean = false) : Tracker {

    /**
     * Created on first use; if androidContext is null then, it stays null and every log call is
     * skipped.
     */
    private val firebaseAnalytics: FirebaseAnalytics? by lazy {
        androidContext?.let { FirebaseAnalytics.getInstance(it) }
    }

    override fun isDebug(): Boolean {
        return debug
    }

    override val type: Tracker.Type
        get() = Tracker.Type.Firebase

    override fun trackPage(name: String, params: Map<String, Any?>?) {
        logEvent(name, params?.let { getExtra(it) })
    }

    override fun trackAction(name: String, params: Map<String, Any?>?) {
        logEvent(name, params?.let { getExtra(it) })
    }

    private fun logEvent(name: String, bundle: Bundle?) {
        firebaseAnalytics?.logEvent(name, bundle)
    }

    override fun trackDeeplink(url: String, params: Map<String, Any?>?) {
        val bundle = Bundle()
        bundle.putString("url", url)
        // Params are merged after the url, so a params key named url replaces it.
        params?.let { bundle.putAll(getExtra(it)) }
        firebaseAnalytics?.logEvent("deeplink", bundle)
    }

    private fun getExtra(params: Map<String, Any?>): Bundle {
        return Bundle().apply {
            for (key in params.keys) {
                // Every value goes through toString, so null becomes the string null and the
                // number 5 becomes "5".
                putString(key, params.getValue(key).toString())
            }
        }
    }
}
