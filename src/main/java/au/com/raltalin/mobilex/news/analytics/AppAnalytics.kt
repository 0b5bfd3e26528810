/*
 * Extends the framework Analytics with news entry points, which wrap their arguments in
 * AppAnalyticsData and pass them to trackAction. It also stores the tracking consent in UserData.
 * Before a tracker gets an event, toAppTrackerData turns the data into the payload that tracker's
 * type expects.
 */
package au.com.raltalin.mobilex.news.analytics

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.analytics.TrackerData
import au.com.raltalin.mobilex.analytics.model.AnalyticsData
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsTargetData
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsVideoAttributes
import au.com.raltalin.mobilex.news.analytics.model.AppAdobeEdgeTrackerData
import au.com.raltalin.mobilex.news.analytics.model.AppAnalyticsData
import au.com.raltalin.mobilex.news.analytics.model.AppTrackingStatus
import au.com.raltalin.mobilex.news.analytics.model.FacebookTrackerData
import au.com.raltalin.mobilex.news.domain.models.UserKeys
import au.com.raltalin.mobilex.userdata.UserData

/**
 * The news app's analytics: the framework's Analytics with the news events (interactions, video
 * events, tracking consent) and the Adobe Edge and Facebook payloads.
 */
class AppAnalytics(trackers: Array<Tracker?>) : Analytics(*trackers) {

    /**
     * The interaction's name becomes the action name, and the target data, when given, travels in
     * the same payload.
     */
    fun trackUserInteraction(
        userInteraction: AnalyticsUserInteraction,
        targetData: AnalyticsTargetData? = null
    ) {
        trackAction(
            userInteraction.name,
            AppAnalyticsData(
                type = AnalyticsType.UserInteraction,
                userInteraction = userInteraction,
                targetData = targetData
            )
        )
    }

    /**
     * Named by the type's eventName, so each video event type is reported as its own action.
     */
    fun trackVideoEvent(type: AnalyticsType, video: AnalyticsVideoAttributes) {
        trackAction(type.eventName, AppAnalyticsData(type = type, video = video))
    }

    /**
     * Keeps the app tracking status where UserData.appTrackingStatus reads it.
     */
    fun updateTracking(status: AppTrackingStatus) {
        // Only stores the value; nothing is sent to the trackers here.
        UserData.shared.setString(status.value, UserKeys.APP_TRACKING)
    }

    /**
     * Records the user's tracking choice; an answer given in the system popup is also reported as
     * an interaction.
     */
    fun setTrackAuthorization(allowed: Boolean, popup: Boolean) {
        val status = if (allowed) AppTrackingStatus.OptIn else AppTrackingStatus.OptOut
        updateTracking(status)
        // A choice made outside the popup, such as in settings, is stored but not reported as an
        // interaction.
        if (popup) {
            trackUserInteraction(
                AnalyticsUserInteraction(AnalyticsUserInteraction.Type.AppleTracking, status.value)
            )
        }
    }

    /**
     * Adobe Edge gets a payload only for AppAnalyticsData; any other data gives null for that
     * tracker. Facebook wraps any data, and every other tracker type gets the data unchanged.
     */
    override fun AnalyticsData.toAppTrackerData(tracker: Tracker): TrackerData? = when (tracker.type) {
        Tracker.Type.AdobeEdge -> (this as? AppAnalyticsData)?.let { AppAdobeEdgeTrackerData(it) }
        Tracker.Type.Facebook -> FacebookTrackerData(this)
        else -> this
    }
}
