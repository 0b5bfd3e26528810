/*
 * Adapts AnalyticsData to Firebase-style limits. It rewrites '.', ':' and '-' in keys and in the
 * screen name as underscores. Keys are cut to 40 characters and String values to 100.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.analytics.TrackerData

data class FirebaseTrackerData(val data: AnalyticsData) : TrackerData {

    companion object{
        private const val MAX_KEY_LENGTH = 40
        private const val MAX_PARAM_LENGTH = 100
    }

    override val screenName: String
        get() = data.common.screenName.getFormatted()

    override fun toMap(): Map<String, Any?> {
        return data.toMap()
                .mapKeys {
                    // Replacement is one character for one, so the original key length still
                    // bounds the substring. For example, "user.pushID" becomes "user_pushID". If
                    // two keys become equal, mapKeys keeps the later entry.
                    it.key.getFormatted().substring(0, Math.min(it.key.length, MAX_KEY_LENGTH))
                }
                .mapValues {
                    val value = it.value
                    // Only Strings are truncated. Other values, including null, pass through
                    // unchanged.
                    if (value is String) {
                        value.substring(0, Math.min(value.length, MAX_PARAM_LENGTH))
                    } else {
                        value
                    }
                }
    }

    // Replaces '.', ':' and '-' with underscores
    private fun String.getFormatted() = replace(".", "_").replace(":", "_").replace("-", "_")
}
