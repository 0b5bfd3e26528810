/*
 * Serializable list of sections, each holding an id read from the "UUID" key, a tag and an integer
 * limit; a missing list decodes as empty.
 */
package au.com.raltalin.mobilex.news.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ABTestSectionLimit(
    val sections: List<Section> = listOf(),
) {
    @Serializable
    data class Section(
        @SerialName("UUID")
        val uuid: String,
        val tag: String,
        val limit: Int,
    )
}
