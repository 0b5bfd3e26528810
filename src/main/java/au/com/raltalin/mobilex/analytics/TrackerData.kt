/*
 * Pairs a screen name with a map of tracking values.
 */
package au.com.raltalin.mobilex.analytics

interface TrackerData {
    val screenName: String
    fun toMap(): Map<String, Any?>
}
