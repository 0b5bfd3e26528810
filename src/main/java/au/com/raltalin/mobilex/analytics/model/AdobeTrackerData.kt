/*
 * Wraps AnalyticsData as TrackerData and passes through its common screen name and its map
 * unchanged.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.analytics.TrackerData

/**
 * The warning level lets existing callers still compile.
 */
@Deprecated(
    message = "We have moved to Adobe Experience Platform. Please use AdobeEdgeTracker instead.",
    replaceWith = ReplaceWith("AdobeEdgeTrackerData"),
    level = DeprecationLevel.WARNING
)
data class AdobeTrackerData(val data: AnalyticsData) : TrackerData {

    override val screenName: String get() {
        return data.common.screenName
    }

    override fun toMap(): Map<String, Any?> {
        return data.toMap()
    }
}
