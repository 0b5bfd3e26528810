/*
 * Lists three app tracking consent states, each holding a lowercase string value.
 */
package au.com.raltalin.mobilex.news.analytics.model

enum class AppTrackingStatus(val value: String) {
    NotDetermined("notdetermined"),
    OptIn("optin"),
    OptOut("optout")
}
