/*
 * Maps the "recommends" JSON field to string-keyed entries, which may be null.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Recommends(
    @SerialName("recommends")
    val entries: Map<String, RecommendEntry>?
)
