/*
 * Holds a serializable section record and converts it to a Story, taking its identifier and path
 * from the first route when one exists.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Section(
    @SerialName("ID") val id: String,
    val name: String,
    @SerialName("URL") val url: String? = null,
    @SerialName("siteName") val site: String? = null,
    val slug: String? = null,
    val routes: List<Uuid>? = null,
    val isNative: Boolean? = null,
    val isLive: Boolean? = null
) {
    fun getTopic() = Story(
        uuid = getUuid(),
        name = name,
        path = getPermalink(),
        isNative = isNative
    )

    private fun getUuid(): String {
        // Falls back to the section's own id when routes is null or empty.
        return routes?.firstOrNull()?.uuid ?: id
    }

    private fun getPermalink(): String {
        // With no first route the path becomes an empty string.
        return routes?.firstOrNull()?.permalink ?: ""
    }
}
