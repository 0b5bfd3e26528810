/*
 * Holds one deserialized section and turns it into a Story, mapping the JSON keys ID, URL and
 * siteName onto differently named properties.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Story
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Section(
    @SerialName("ID") val id: String,
    val name: String,
    @SerialName("URL") val url: String? = null,
    @SerialName("siteName") val site: String? = null,
    val slug: String? = null,
    val routes: List<Uuid>? = null
) {

    /**
     * An empty or null routes list makes the Story id fall back to the section's own id.
     */
    fun getTopic() =
        Story(
            id = this.getUuid(),
            title = this.name,
            slug = this.slug,
            url = this.url,
            site = this.site
        )

    // Prefers the first route's uuid, falling back to the section id.
    private fun getUuid(): String {
        return this.routes?.firstOrNull()?.uuid ?: this.id
    }
}
