/*
 * Serializable model of a content route whose JSON keys map onto differently named Kotlin
 * properties.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key may be absent during decoding.
 */
@Serializable
data class Route(
    @SerialName("UUID") val uuid: String? = null,
    @SerialName("contentType") val type: String? = null,
    @SerialName("permalink") val slug: String? = null,
    val siteDomain: String? = null,
    val url: String? = null,
    val locale: ArticleLocale? = null
)
