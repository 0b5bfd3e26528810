/*
 * Exposes a subclass's XDM payload as TrackerData, with the screen name taken from web page
 * details or left empty.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.analytics.TrackerData

abstract class AdobeEdgeTrackerData : TrackerData {
    abstract val xdmData: XdmData

    override val screenName: String get() {
        return xdmData.web?.webPageDetails?.name ?: ""
    }

    override fun toMap(): Map<String, Any?> {
        return xdmData.toMap()
    }
}
