/*
 * Holds the category string constants used by analytics code, plus a store name chosen from the
 * device OS type.
 */
package au.com.raltalin.mobilex.news.analytics

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType

object Category {
    const val Article = "article"
    const val Home = "home"
    const val Explore = "explore"
    const val Weblink = "weblink"
    const val Topic = "topic"
    const val Tag = "tag"
    const val Tutorial = "tutorial"
    const val Watch = "watch"
    const val Video = "video"
    const val Settings = "settings"
    const val Theme = "manage-display-settings"
    const val Alerts = "manage-notifications"
    const val Newsletter = "newsletter"
    const val Share = "share"
    const val News = "news"
    const val Schedule = "schedule"
    const val Shortcut = "shortcut"
    const val Widget = "widget"
    const val Alert = "notification"
    const val SBSNews = "sbsnews"
    /**
     * Evaluated once, when the object is first initialized. Android yields PlayStore and any other
     * OS type yields AppStore.
     */
    val store = if (Device.osType == OsType.Android) "PlayStore" else "AppStore"
}
