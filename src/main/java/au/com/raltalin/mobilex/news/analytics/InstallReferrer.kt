/*
 * Answers trackInstall synchronously: it logs the package name and calls back with true at once,
 * with no lookup.
 */
package au.com.raltalin.mobilex.news.analytics

import android.content.Context
import au.com.raltalin.mobilex.logger.Logger

/**
 * Android install referrer; no Play install referrer service is part of this build, so there is
 * never a referrer to track, and (as on iOS, which has none) the first run's check is done.
 */
class InstallReferrer(private val context: Context) : AppReferrer {

    override fun trackInstall(callback: (Boolean) -> Unit) {
        Logger.d("InstallReferrer: no referrer for ${context.packageName}")
        callback(true)
    }
}
