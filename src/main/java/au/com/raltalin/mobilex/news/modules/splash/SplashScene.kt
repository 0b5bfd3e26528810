/*
 * Contract the splash actor drives; the app tracking update does nothing by default.
 */
package au.com.raltalin.mobilex.news.modules.splash

import au.com.raltalin.mobilex.news.modules.common.Scene

interface SplashScene : Scene {
    fun showLogo(resourceName: String)
    fun updateAppTracking(allowed: Boolean) {}
}
