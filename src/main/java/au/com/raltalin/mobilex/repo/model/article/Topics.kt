/*
 * Deserialization wrapper that reads one topic from the JSON "response" key.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "response" key leaves topic null through its default.
 */
@Serializable
data class Topics(
    @SerialName("response")
    val topic: Topic? = null
)
