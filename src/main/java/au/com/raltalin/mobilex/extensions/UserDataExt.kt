/*
 * Returns the stored device id, or empty string when the key is missing.
 */
package au.com.raltalin.mobilex.extensions

import au.com.raltalin.mobilex.userdata.UserData

val UserData.deviceId: String
    get() = "key_device_id"
            .takeIf { exists(it) }
            ?.let { getString(it) }
            ?: ""
