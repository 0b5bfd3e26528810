// Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent, not on this
// build's class path; the real agent also needs build-time instrumentation): the start-up builder
// only. Starting logs the start; nothing is reported anywhere.
package com.newrelic.agent.android

import android.content.Context
import android.util.Log

class NewRelic private constructor(private val token: String) {

    private var loggingEnabled = true

    fun withLoggingEnabled(enabled: Boolean) = apply { loggingEnabled = enabled }

    fun start(context: Context) {
        if (loggingEnabled) Log.i("NewRelicStandIn", "agent started for ${context.packageName} (token of ${token.length} chars)")
    }

    companion object {
        @JvmStatic
        fun withApplicationToken(token: String) = NewRelic(token)
    }
}
