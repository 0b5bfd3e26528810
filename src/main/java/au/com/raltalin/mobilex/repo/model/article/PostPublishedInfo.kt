/*
 * Decodes a post's publish time from the JSON keys text, passedTime and utcDateTime; any missing
 * key leaves its field null.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostPublishedInfo(
    @SerialName("text")
    val dateTime: String? = null,
    @SerialName("passedTime")
    val ago: String? = null,
    @SerialName("utcDateTime")
    val timestamp: String? = null,
)
