/*
 * Opens a URL in a Custom Tab in a browser package chosen once, or in the app's own web screen
 * when no such browser is found. The public launchUrl always takes the Custom Tabs path.
 * getPackageNameToUse reads the choice cached in sPackageNameToUse and calls pickupPackage to work
 * it out from PackageManager queries when nothing is cached. An empty or null package sends the
 * URL to the in-app screen through getWebIntent. Otherwise a tinted CustomTabsIntent is pinned to
 * that package and launched on the Activity found under the context.
 */
package au.com.raltalin.mobilex.news.modules.web

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.resolve

object WebUtils {

    /**
     * A browser package that also resolves a service for this action is counted as supporting
     * Custom Tabs.
     */
    private const val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"
    private const val STABLE_PACKAGE = "com.android.chrome"
    private const val BETA_PACKAGE = "com.chrome.beta"
    private const val DEV_PACKAGE = "com.chrome.dev"
    private const val LOCAL_PACKAGE = "com.google.android.apps.chrome"

    /**
     * Null means not yet worked out, or that several browsers were found and none chosen, so
     * pickupPackage runs again next time; an empty string means none was found and stays cached.
     */
    private var sPackageNameToUse: String? = null

    fun launchUrl(context: Context?, url: String){
        launchUrl(context = context, url = url, tabs = true)
    }

    /**
     * Opens the url in a Custom Tab when a supporting browser is found,
     * otherwise falls back to the in-app web screen
     */
    private fun launchUrl(context: Context?, url: String, tabs: Boolean) {

        // A null context opens nothing.
        if(context != null) {
            if (tabs) {
                val customPkg = getPackageNameToUse(context)
                // TextUtils.isEmpty is true for both null and "", so both open the in-app web
                // screen.
                if (TextUtils.isEmpty(customPkg)) {
                    context.startActivity(getWebIntent(context, url, ""))
                } else {
                    val tabIntent = getTabsIntent(context)
                    // Pinning the package opens the tab in the chosen browser.
                    tabIntent.intent.setPackage(customPkg)
                    try {
                        // Launching needs an Activity; if the wrapper chain holds none, nothing
                        // opens, and launch errors are only logged.
                        val activity: Activity? = getActivity(context)
                        if(activity != null) {
                            tabIntent.launchUrl(activity, Uri.parse(url))
                        }
                    } catch (e: Exception) {
                        Logger.d(e)
                    }
                }
            } else {
                val intent: Intent? = getWebIntent(context, url, "")
                if (intent != null) {
                    context.startActivity(intent)
                }
            }
        }
    }

    private fun getWebIntent(context: Context, url: String, slotIds: String): Intent? {
        // The in-app screen is addressed by the Web component's ordinal, with an empty ad slot
        // list and swipe enabled.
        return Arguments(Component.Web.ordinal)
            .with("extra_url", url)
            .with("ads_name", slotIds)
            .with("extra_enable_swipe", true)
            .resolve(context)
    }

    private fun getTabsIntent(context: Context): CustomTabsIntent {
        val params = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(
                ContextCompat.getColor(context, R.color.secondaryBackground)
            ).build()
        val intent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(params)
            .build()
        return intent
    }

    private fun getActivity(context: Context): Activity? {
        var cxt: Context? = context
        // Unwraps through baseContext until an Activity turns up, so a theme wrapper around an
        // Activity yields that Activity; the loop ends with null once it reaches a context that is
        // not a ContextWrapper.
        while ((cxt is ContextWrapper)) {
            if (cxt is Activity) {
                return cxt
            }
            cxt = (cxt as ContextWrapper).baseContext
        }
        return null
    }

    private fun getPackageNameToUse(context: Context): String? {
        if(sPackageNameToUse == null) {
            pickupPackage(context)
        }
        return sPackageNameToUse
    }

    private fun pickupPackage(context: Context){
        val pm: PackageManager = context.packageManager
        var primaryPackage: String? = null
        // Get default VIEW intent handler.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.broadcaster.example"))
        val defaultViewHandlerInfo: ResolveInfo? = pm.resolveActivity(activityIntent, 0)
        val defaultViewHandlerPackageName: String? =
            if (defaultViewHandlerInfo != null) defaultViewHandlerInfo.activityInfo.packageName else null
        // Get all apps that can handle VIEW intents.
        val resolvedActivityList: List<ResolveInfo> = pm.queryIntentActivities(activityIntent, 0)
        // A set, so a browser with several matching activities counts once.
        val packagesSupportingCustomTabs: MutableSet<String?> = HashSet()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }
        // Use a package which is already default handler (if supports Custom Tabs)
        if(packagesSupportingCustomTabs.isEmpty()) {
            sPackageNameToUse = ""
        }else if(packagesSupportingCustomTabs.size == 1) {
            sPackageNameToUse = packagesSupportingCustomTabs.iterator().next()
        }else {
            // Check if the default browser supports Custom Tabs
            if (!TextUtils.isEmpty(defaultViewHandlerPackageName)
                && !hasSpecializedHandlerIntents(context, activityIntent)
                && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                primaryPackage = defaultViewHandlerPackageName
            } else {
                // Order of preference for some well-known browser implementations
                for (
                    preferredPackage in arrayOf(
                        STABLE_PACKAGE,
                        BETA_PACKAGE,
                        DEV_PACKAGE,
                        LOCAL_PACKAGE
                    )
                ) {
                    if (packagesSupportingCustomTabs.contains(preferredPackage)) {
                        primaryPackage = preferredPackage
                        break
                    }
                }
            }
            // Cache result.
            sPackageNameToUse = primaryPackage
        }
    }

    /**
     * True as soon as any handler's filter names both a data authority and a data path; no
     * handlers, or a RuntimeException, which is only logged, gives false.
     */
    private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
        try {
            val pm: PackageManager = context.packageManager
            val handlers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
            if (handlers.isEmpty()) {
                return false
            }
            for (resolveInfo in handlers) {
                if(getInvalid(resolveInfo)) continue
                return true
            }
        } catch (e: RuntimeException) {
            Logger.e("Runtime exception while getting specialized handlers")
        }
        return false
    }

    private fun getInvalid(resolveInfo: ResolveInfo): Boolean {
        val info: ActivityInfo? = resolveInfo.activityInfo
        if(info == null) return true
        val filter: IntentFilter? = resolveInfo.filter
        // A filter with only a scheme, such as one matching any http link, counts as invalid
        // because it has no authority; both an authority and a path are needed.
        return !(filter != null && filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0)
    }
}
