/*
 * Lists permissions with the minimum Android SDK and iOS version strings from which each applies,
 * chosen by Device.osType.
 */
package au.com.raltalin.mobilex.settings

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType

enum class Permission(private val androidSdk: String?, private val iOSVersion: String?) {
    AppTracking(null, "14.5"),
    DeviceInfo("30", null),
    Notification("33", "10.0");

    /**
     * Example: on Android, AppTracking has a null androidSdk, so it is never mandatory.
     */
    internal val mandatory: Boolean
        get() = version.let {
            it != null && it.isNotBlank() && Device.available(it)
        }

    private val version: String?
        get() =
            when (Device.osType) {
                OsType.Android -> androidSdk
                OsType.iOS -> iOSVersion
            }
}
