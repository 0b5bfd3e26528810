/*
 * Describes a route record decoded by kotlinx.serialization, renaming the UUID, contentType and
 * permalink keys.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so missing keys decode without error.
 */
@Serializable
data class Route(
    @SerialName("UUID") val uuid: String? = null,
    @SerialName("contentType") val type: String? = null,
    @SerialName("permalink") val slug: String? = null,
    val url: String? =  null,
)
