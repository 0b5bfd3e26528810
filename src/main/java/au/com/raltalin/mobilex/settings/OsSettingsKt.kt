/*
 * Maps each Permission to its Android manifest permission name; AppTracking maps to null.
 */
@file:JvmName("OsSettingsKt")

package au.com.raltalin.mobilex.settings

import android.Manifest

val Permission.label: String?
    get() = when (this) {
        Permission.Notification -> Manifest.permission.POST_NOTIFICATIONS
        Permission.DeviceInfo -> Manifest.permission.READ_PHONE_STATE
        else -> null
    }
