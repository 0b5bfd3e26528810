/*
 * Serializable response wrapper pairing an optional message and a statusCode, which defaults to
 * 200, with topic lists keyed by string.
 */
package au.com.raltalin.mobilex.repo.repository.config.mol

import au.com.raltalin.mobilex.repo.model.config.Topic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
private data class Topics(
    val message: String? = null,
    @SerialName("statusCode")
    val status: Int = 200,
    val data: Map<String, List<Topic>>? = null
)
