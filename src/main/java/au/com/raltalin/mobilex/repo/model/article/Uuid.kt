/*
 * Serializable article identifier and permalink; either field may be absent.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Uuid(
    @SerialName("UUID")
    val uuid: String? = null,
    val permalink: String? = null
)
