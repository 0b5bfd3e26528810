/*
 * Holds a language decoded from JSON, where the keys language and languageCode fill name and code.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so any key missing from the input decodes without error.
 */
@Serializable
data class InLanguage(
    val locale: String? = null,

    @SerialName("language")
    val name: String? = null,

    @SerialName("languageCode")
    val code: String? = null
)
