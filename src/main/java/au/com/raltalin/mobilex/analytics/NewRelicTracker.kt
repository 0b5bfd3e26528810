/*
 * Starts the New Relic agent with the token during construction, with its logging turned on in
 * debug.
 */
package au.com.raltalin.mobilex.analytics

import au.com.raltalin.mobilex.foundation.utils.androidContext
import com.newrelic.agent.android.NewRelic

class NewRelicTracker(private val token: String, private val debug: Boolean = false) : Tracker {

    init {
        // Skipped when androidContext is null at construction.
        androidContext?.let {
            NewRelic.withApplicationToken(token).withLoggingEnabled(isDebug()).start(it)
        }
    }

    override fun isDebug(): Boolean {
        return debug
    }

    override val type: Tracker.Type
        get() = Tracker.Type.NewRelic
}
