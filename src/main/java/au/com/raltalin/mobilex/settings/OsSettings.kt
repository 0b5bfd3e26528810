/*
 * Reads and applies app-wide OS settings through a companion object: the AppCompat night mode as a
 * UiTheme, whether dark mode is in effect, and permission status. queryPermission picks a path per
 * Permission, and each path reports through completion, either directly or from a request
 * callback. getStatus turns a checked grant result into a Permit.
 */
package au.com.raltalin.mobilex.settings

import android.content.res.Configuration
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.PermissionChecker

import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.android.permissionNotDetermined
import au.com.raltalin.mobilex.android.queryPermission
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.utils.androidContext

class OsSettings private constructor() {
    companion object {
        /**
         * Night-mode handling works only from API 29 (Q); below it uiTheme reads null and writes
         * are ignored.
         */
        private val supportDarkTheme by lazy { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q }

        var uiTheme: UiTheme?
            get() = if (supportDarkTheme)
                when (AppCompatDelegate.getDefaultNightMode()) {
                    AppCompatDelegate.MODE_NIGHT_NO -> UiTheme.Light
                    AppCompatDelegate.MODE_NIGHT_YES -> UiTheme.Dark
                    else -> UiTheme.Default
                }
            else null
            set(value) {
                // A null value or a pre-Q device skips the call, so the stored night mode stays
                // unchanged.
                value?.takeIf { supportDarkTheme }?.run {
                    when (this) {
                        UiTheme.Default -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        UiTheme.Light -> AppCompatDelegate.MODE_NIGHT_NO
                        UiTheme.Dark -> AppCompatDelegate.MODE_NIGHT_YES
                    }.also {
                        AppCompatDelegate.setDefaultNightMode(it)
                    }
                }
            }

        val darkMode: Boolean
            get() = androidContext?.let {
                // Example: FOLLOW_SYSTEM with the system in night mode fails the first test, but
                // the configuration bits match, so darkMode is true.
                supportDarkTheme.let { s -> if (s) it else null }?.run {
                    AppCompatDelegate.getDefaultNightMode()
                        .let { n -> n == AppCompatDelegate.MODE_NIGHT_YES }
                        || resources.configuration.uiMode.let { m ->
                        (m and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    }
                } ?: false
            } ?: false

        fun queryPermission(
            permission: Permission,
            askNow: Boolean = false,
            completion: (permit: Permit) -> Unit,
        ) {
            if (permission == Permission.Notification)
                androidContext?.let {
                    // Runtime notification permission exists from API 33 on
                    if (Device.available("33")) {
                        // Asks only when askNow is set and the permission is undetermined; the
                        // request callback then reports, and null here stops a second report
                        // below.
                        if (askNow && it.permissionNotDetermined(permission.label)) {
                            it.queryPermission(permission.label) { permit ->
                                completion(permit)
                            }
                            null
                        } else
                            getStatus(Permission.Notification)
                    } else {
                        // Below that level the app-wide notifications-enabled switch decides.
                        if (NotificationManagerCompat.from(it).areNotificationsEnabled())
                            Permit.Allowed
                        else
                            Permit.Denied
                    }
                }?.let {
                    completion(it)
                }
            else if (permission == Permission.AppTracking) {
                // completion runs when Device.getAdsInfo calls back.
                Device.getAdsInfo { info ->
                    completion(
                        if (info.allowTracking)
                            Permit.Allowed
                        else
                            Permit.Denied
                    )
                }
            } else if (androidContext?.let {
                    // A permission that is not mandatory, or a missing context, makes this chain
                    // null and falls through to Allowed; for example, DeviceInfo where
                    // Device.available("30") is false reports Allowed without asking.
                    if (permission.mandatory) it else null
                }?.let {
                    if (askNow) {
                        // queryPermission reports once itself, also when it returns no launcher.
                        it.queryPermission(permission.label, completion)
                        // Keeps the chain non-null so the Allowed fallback is not reported too.
                        Unit
                    } else
                        completion(getStatus(permission))
                } == null)
                // Reached only when the chain gave null; completion returns Unit, which is
                // non-null, so the getStatus branch never falls through here.
                completion(Permit.Allowed)
        }

        /**
         * Needs androidContext to be an ApplicationDelegate with a non-null activity; otherwise
         * the status is Initial.
         */
        private fun getStatus(permission: Permission): Permit =
            androidContext?.let {
                (it as? ApplicationDelegate)?.activity
            }?.let { activity ->
                PermissionChecker.checkCallingOrSelfPermission(activity, permission.label ?: "")
                    .run {
                        // A denial while permissionNotDetermined is true reads as Initial, not
                        // Denied.
                        if (
                            this == PermissionChecker.PERMISSION_GRANTED
                            || !activity.permissionNotDetermined(permission.label)
                        ) when (this) {
                            PermissionChecker.PERMISSION_GRANTED -> Permit.Allowed
                            PermissionChecker.PERMISSION_DENIED,
                            PermissionChecker.PERMISSION_DENIED_APP_OP -> Permit.Denied
                            else -> Permit.Initial
                        } else
                            Permit.Initial
                    }
            } ?: Permit.Initial
    }
}
