/*
 * Serializable term record that nests an optional Vocabulary.
 */
package au.com.raltalin.mobilex.repo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys still decode; id uses the key "ID".
 */
@Serializable
data class Term(
    val name: String? = null,
    @SerialName("ID") val id: String? = null,
    val uuid: String? = null,
    val vocabulary: Vocabulary? = null,
    val resourceUri: String? = null,
)
