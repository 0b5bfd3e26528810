/*
 * Declares app settings: a stored theme label, dark mode, and callback-based ads and notification
 * lookups.
 */
package au.com.raltalin.mobilex.settings

interface Settings {
    var theme: String?
    val darkMode: Boolean
    fun getAdsConfig(completion: (permit: String?, status: String) -> Unit)
    fun getNotification(completion: (status: String?) -> Unit)
}
