/*
 * Holds the screen, environment, user and optional deeplink and error sections of one analytics
 * event, and flattens them into a single map. Screen names get a prefix built from the app name
 * and OS. toMap adds the formatted current and previous names and a device-sync string, then
 * appends each section's map. When keys repeat, later keys override earlier ones.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType

data class AnalyticsCommon(
    val screen: AnalyticsScreen = AnalyticsScreen(),
    val environment: AnalyticsEnvironment = AnalyticsEnvironment(),
    val user: AnalyticsUser = AnalyticsUser(),
    var deeplink: AnalyticsDeeplink? = null,
    val error: AnalyticsError? = null,
) {
    val screenName: String
        get() = formatScreenName(screen.name)

    fun toMap(): Map<String, Any?> {
        // Puts the device id in place of the reported OS name and drops the other platform's name
        val syncDeviceId = "idfa|iOS|aaid|Android"
            .replace(environment.osType?.name ?: "", user.deviceId ?: "")
            .replace(OsType.entries.filter { it != Device.osType }.first().name, "")
            .lowercase()

        // filterNullValues drops the previous-screen entry when there is none.
        return mapOf("screen.screenName" to screenName,
                     "screen.prevScreenInfo" to screen.previousScreenName?.let { formatScreenName(it) },
                     "user.syncDeviceId" to syncDeviceId)
            .filterNullValues() +
                screen.toMap() +
                environment.toMap() +
                user.toMap() +
                (deeplink?.toMap() ?: emptyMap()) +
                (error?.toMap() ?: emptyMap())
    }

    private fun formatScreenName(screenName: String): String {
        // A null app name or OS is joined as the text null, for example s:null:app:null:home.
        return listOf(Constants.TAG, environment.appName, Constants.APP, environment.osType?.name?.lowercase(), screenName).joinToString(Constants.SEPARATOR)
    }

    private object Constants {
        const val TAG = "s"
        const val SEPARATOR = ":"
        const val APP = "app"
    }
}
