/*
 * Closed set of developer-mode states; only Progress carries data, a step count.
 */
package au.com.raltalin.mobilex.news.modules.common.model

sealed class DeveloperModeStatus {
    data object Initial : DeveloperModeStatus()
    data class Progress(val steps: Int) : DeveloperModeStatus()
    data object Developer : DeveloperModeStatus()
    data object DeveloperRedundant : DeveloperModeStatus()
}
