/*
 * Reads package details through the application context on every access, with no caching. Without
 * a context it falls back to empty strings, "0" or false.
 */
package au.com.raltalin.mobilex.foundation.utils

import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/**
 * What the app's package says of itself; empty values until there is a context.
 */
class Manifest {

    companion object {

        private val packageInfo
            get() = androidContext?.run { packageManager.getPackageInfo(packageName, 0) }

        val bundleId: String
            get() = androidContext?.packageName.orEmpty()

        val appName: String
            get() = androidContext?.run { applicationInfo.loadLabel(packageManager).toString() }.orEmpty()

        val version: String
            get() = packageInfo?.versionName.orEmpty()

        val build: String
            get() = packageInfo?.let { PackageInfoCompat.getLongVersionCode(it).toString() } ?: "0"

        val osVersion: String
            get() = Build.VERSION.SDK_INT.toString()

        /**
         * Read as (flags and FLAG_DEBUGGABLE) != 0, since infix calls bind tighter than the
         * comparison.
         */
        val isDebug: Boolean
            get() = (androidContext?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
