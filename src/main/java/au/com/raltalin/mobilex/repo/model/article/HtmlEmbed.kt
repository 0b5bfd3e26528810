/*
 * One embedded item of an HtmlBody; each field may be absent and then decodes as null.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.Serializable

@Serializable
data class HtmlEmbed(
    val html: String? = null,
    val type: String? = null,
    val refId: String? = null,
    val url: String? = null
)
