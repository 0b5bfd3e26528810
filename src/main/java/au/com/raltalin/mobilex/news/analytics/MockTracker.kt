/*
 * A Tracker of type Mockup that always reports debug mode and overrides no tracking call.
 */
package au.com.raltalin.mobilex.news.analytics

import au.com.raltalin.mobilex.analytics.Tracker

/**
 * Tracker for MOCK builds: sends nothing; Analytics logs the events it is given as debug output.
 */
class MockTracker : Tracker {

    override val type = Tracker.Type.Mockup

    override fun isDebug(): Boolean = true
}
