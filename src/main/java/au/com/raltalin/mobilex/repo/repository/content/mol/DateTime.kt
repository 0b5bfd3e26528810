/*
 * Reads a required "unixEpochMilli" key as a string timestamp.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DateTime (

    @SerialName("unixEpochMilli")
    val timestamp: String

) {}
