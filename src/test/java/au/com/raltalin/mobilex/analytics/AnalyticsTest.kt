/*
 * Robolectric tests of how Analytics hands page views and actions to its trackers and how app
 * setup wires it in. A recording tracker captures each call as a labelled name with its
 * parameters, so the tests can compare what each tracker received, in order. The first test covers
 * fan-out, per-tracker naming and push alert data; the second covers the shared instance, the
 * environment passed to trackers and the push token in event parameters.
 */
package au.com.raltalin.mobilex.analytics

import au.com.raltalin.mobilex.analytics.model.AnalyticsData
import au.com.raltalin.mobilex.analytics.model.AnalyticsDeeplink
import au.com.raltalin.mobilex.analytics.model.AnalyticsDeeplinkAlerts
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.messages.FirebaseCloudMessages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class AnalyticsTest {

    /**
     * Each call is stored as "page " or "action " plus the name, with its parameters; environment
     * holds the last value given to prepare.
     */
    class RecordingTracker(override val type: Tracker.Type) : Tracker {
        val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
        var environment: String? = null

        override fun isDebug() = false

        override fun prepare(environment: String) {
            this.environment = environment
        }

        override fun trackPage(name: String, params: Map<String, Any?>?) {
            events.add("page $name" to params)
        }

        override fun trackAction(name: String, params: Map<String, Any?>?) {
            events.add("action $name" to params)
        }
    }

    private fun page() = AnalyticsData(AnalyticsType.PageView, screen = AnalyticsScreen(secondaryCategory = "Home"))

    @Test
    fun eventGoesToEachTrackerOrOnlyToTheGivenType() {
        val adobe = RecordingTracker(Tracker.Type.Adobe)
        val firebase = RecordingTracker(Tracker.Type.Firebase)
        // The null tracker sits between the two real ones, and the test expects it to be skipped
        // while both others still get every untargeted event.
        val analytics = Analytics(adobe, null, firebase)

        analytics.trackPage(page())
        // Passing a type limits the action to the Firebase tracker, so Adobe's list holds only the
        // page; the doubled space still ends up as a single hyphen.
        analytics.trackAction("Play  Video", page(), Tracker.Type.Firebase)

        assertEquals(listOf("page s::app:android:home"), adobe.events.map { it.first })
        assertEquals(listOf("page s__app_android_home", "action play-video"), firebase.events.map { it.first })
        assertEquals("s::app:android:home", adobe.events[0].second?.get("screen.screenName"))
        // Firebase parameter keys use underscores where Adobe's use dots, with the same value.
        assertEquals("s::app:android:home", firebase.events[0].second?.get("screen_screenName"))

        // A push's alert data goes with the page, its image included
        val alert = AnalyticsDeeplinkAlerts(id = "m1", imageUrl = "https://example.com/a.png")
        analytics.trackPage(AnalyticsData(AnalyticsType.PageView, screen = AnalyticsScreen(secondaryCategory = "Home"), deeplink = AnalyticsDeeplink("Push", alert)))
        assertTrue("https://example.com/a.png" in adobe.events.last().second.orEmpty().values)
    }

    @Test
    fun setupPreparesTrackersAndEventsCarryThePushToken() {
        val tracker = RecordingTracker(Tracker.Type.Adobe)
        val analytics = Analytics(tracker)
        FirebaseCloudMessages().token = "push-token"

        // Setup runs before Analytics.shared is read; it must make the given instance shared and
        // call prepare with the endpoint's label.
        AppProxy.shared.setup(analytics, Endpoint.STG)
        Analytics.shared.trackPage(page())

        assertSame(analytics, Analytics.shared)
        assertEquals(Endpoint.STG.label, tracker.environment)
        // single() also shows that setup itself tracked nothing.
        assertEquals("push-token", tracker.events.single().second?.get("user.pushID"))
    }
}
