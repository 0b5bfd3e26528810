/*
 * Declares a callback-based lookup of the Experience Cloud ID string.
 */
package au.com.raltalin.mobilex.news.analytics

interface AdobeEcidProvider {
    fun getEcid(completion: (String) -> String)
}
