/*
 * Collects nullable, mutable settings of the running app and flattens them into environment and
 * sim analytics keys. Fields can be assigned one at a time before toMap reads them all.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.data.capitalise
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.device.UiMode
import au.com.raltalin.mobilex.settings.UiTheme

data class AnalyticsEnvironment(
    var appName: String? = null,
    var osType: OsType? = null,
    var uiMode: UiMode? = null,
    var language: String? = null,
    var theme: UiTheme? = null,
    var fontSize: Int? = null,
    var connectionType: String? = null,
    var connectionStatus: String? = null,
) {
    /**
     * A null appName or osType is inserted into the appName template as the text null, so that
     * entry is never dropped when nulls are filtered.
     */
    fun toMap(): Map<String, Any> {
        val appNameCapitalised = appName?.capitalise()
        val osTypeLower = osType?.name?.lowercase()
        // A missing theme is reported as notsupported rather than omitted, so the theme key is
        // always present.
        val themeName = theme?.name?.lowercase() ?: "notsupported"

        return (
            mapOf(
                "environment.appName" to "SBS $appNameCapitalised app $osTypeLower",
                "environment.osType" to osType?.name,
                "environment.language" to language,
                "environment.theme" to themeName,
                "environment.fontSize" to fontSize?.toString(),
                "sim.connectiontype" to connectionType,
                "sim.connectionstatus" to connectionStatus,
            )
        ).filterNullValues()
    }
}
