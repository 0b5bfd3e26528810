/*
 * Holds the JSON "sections" object, mapping each key to its Story list; entries is null when
 * absent.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.article.Story
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Sections(
    @SerialName("sections") val entries: Map<String, List<Story>>? = null
)
