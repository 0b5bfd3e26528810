/*
 * Holds one photo's metadata as a kotlinx.serialization model, reading the JSON keys dateCreated
 * and dateModified into created and modified.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing timestamp keys decode to 0 and other defaulted keys to null, but an explicit JSON null
 * still gives null for the timestamps.
 */
@Serializable
data class Photo(
    val uuid: String?,
    val name: String? = null,
    @SerialName("dateCreated") val created: Long? = 0,
    @SerialName("dateModified") val modified: Long? = 0,
    val caption: String? = null,
    val attribution: String? = null,
    val altText: String? = null,
    val url: String? = null
)
