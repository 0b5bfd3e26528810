/*
 * Pairs an analytics type with common fields. Its screen name and map delegate to AnalyticsCommon,
 * so the type never appears in the map.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.analytics.TrackerData

open class AnalyticsData(
    val type: AnalyticsType,
    val common: AnalyticsCommon = AnalyticsCommon(),
) : TrackerData {

    /**
     * Lets callers pass the sections directly and builds the AnalyticsCommon for them.
     */
    constructor(
        type: AnalyticsType,
        screen: AnalyticsScreen = AnalyticsScreen(),
        environment: AnalyticsEnvironment = AnalyticsEnvironment(),
        user: AnalyticsUser = AnalyticsUser(),
        deeplink: AnalyticsDeeplink? = null,
        error: AnalyticsError? = null,
    ) : this(
        type, AnalyticsCommon(
            screen = screen,
            environment = environment,
            user = user,
            deeplink = deeplink,
            error = error,
        )
    )

    override val screenName: String get() {
        return common.screenName
    }

    override fun toMap(): Map<String, Any?> {
        return common.toMap()
    }
}
