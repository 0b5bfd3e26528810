/*
 * Decodes read time from the JSON keys asLabel and inSeconds; an absent key leaves its field null.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReadTime(
    @SerialName("asLabel")
    val label: String? = null,
    @SerialName("inSeconds")
    val seconds: Int? = null,
)
