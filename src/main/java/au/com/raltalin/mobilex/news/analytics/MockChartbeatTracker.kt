/*
 * Implements every Chartbeat call as a no-op, so callers can run setup and tracking without
 * checking the build type.
 */
package au.com.raltalin.mobilex.news.analytics

import android.content.Context
import au.com.raltalin.mobilex.saw.Scene

/**
 * Chartbeat for MOCK builds: sends nothing.
 */
class MockChartbeatTracker : Chartbeat {

    override fun setup(context: Context) = Unit

    override fun trackView(scene: Scene?, url: String, pageName: String, sections: List<String>, authors: List<String>) = Unit

    override fun trackAction(scene: Scene?) = Unit
}
