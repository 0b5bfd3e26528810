package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [curated] and [content] are internal and not to be used directly.
 * Use [stories] instead.
 */
@Serializable
internal data class Stories constructor(
    val title: String? = "",
    val uuid: String? = null,
    @SerialName("curatedContent")
    internal val curated: List<Story>? = null,
    internal val content: List<Story>? = null
) {
    // Curated stories when present, otherwise the plain content, otherwise nothing.
    val stories: List<Story> get() = curated?.takeIf { it.isNotEmpty() }
        ?: content?.takeIf { it.isNotEmpty() }
        ?: emptyList()
}
