/*
 * A TrackerData that has an empty screen name and no parameters.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.analytics.TrackerData

class EmptyTrackerData: TrackerData {
    override val screenName: String
            get() = ""

    override fun toMap(): Map<String, Any?> = emptyMap()
}
