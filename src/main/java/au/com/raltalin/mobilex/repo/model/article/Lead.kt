package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The lead image of an article: its sizes and the text describing it.
 */
@Serializable
data class Lead(
    val attributes: Attributes? = null,
    @SerialName("imageAlt") val imageDesc: String? = null,
)
