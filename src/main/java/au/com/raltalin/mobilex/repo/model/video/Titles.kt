/*
 * Holds JSON title data: the "double" key maps to a Title and "seasonListTitle" to sessionTitle,
 * each null when absent.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Titles(
    @SerialName("double")
    val double: Title? = null,

    @SerialName("seasonListTitle")
    val sessionTitle: String? = null
)
