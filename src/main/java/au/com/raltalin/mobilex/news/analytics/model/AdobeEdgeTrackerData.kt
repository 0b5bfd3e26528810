/*
 * Wraps one AppAnalyticsData as a TrackerData by rebuilding an XdmData on every getScreenName or
 * toMap call. Device, environment and custom sections are always built from the data. A marketing
 * section is added only when the deeplink carries marketing info.
 */
package au.com.raltalin.mobilex.news.analytics.model

import au.com.raltalin.mobilex.analytics.TrackerData

data class AdobeEdgeTrackerData(
    val data: AppAnalyticsData,
) : TrackerData {
    private fun getXdmData(): XdmData {
        // Only page views and interactions keep a type, so Lifecycle, Deeplink or Error get no web
        // section.
        val type =
            if (data.type == AnalyticsType.PageView || data.type.isInteraction()) data.type else null

        return XdmData(
            web = type?.let { XdmWeb(analyticsData = data) },
            device = XdmDevice.from(data.common.environment),
            environment = XdmEnvironment(environment = data.common.environment),
            custom = XdmSbsCustom(analyticsData = data),
            marketing = data.common.deeplink?.marketing?.let { deeplinkMarketing ->
                XdmMarketing(deeplinkMarketing = deeplinkMarketing)
            },
        )
    }

    /**
     * Blank, never null, when there is no web section or page name.
     */
    override fun getScreenName(): String = getXdmData().web?.webPageDetails?.name.orEmpty()

    override fun toMap(): Map<String, Any?> = getXdmData().toMap()
}
