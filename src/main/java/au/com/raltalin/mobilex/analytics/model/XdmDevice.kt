/*
 * Maps the analytics environment's UI mode to a serializable device record, reusing two shared
 * instances.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.foundation.device.UiMode
import kotlinx.serialization.Serializable

@Serializable
data class XdmDevice(
    val type: String,
) {
    companion object {
        private val mobile = XdmDevice(type = "mobile")
        private val tablet = XdmDevice(type = "tablet")

        fun from(analytics: AnalyticsEnvironment): XdmDevice {
            // Only UiMode.Pad gives "tablet"; every other mode falls back to "mobile".
            return if (analytics.uiMode == UiMode.Pad) tablet else mobile
        }
    }
}
