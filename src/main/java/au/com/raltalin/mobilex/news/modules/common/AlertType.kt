/*
 * Four alert severities; each picks a banner background colour.
 */
package au.com.raltalin.mobilex.news.modules.common

enum class AlertType {
    Success, Warn, Error, Neutral
}
