/*
 * Plain serializable record of text fields tied to a locale and language, with no logic of its
 * own.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds when any of them is absent from the input.
 */
@Serializable
data class Translation(
    val brand: String? = null,
    val locale: String? = null,
    val language: String? = null,
    val slug: String? = null,
    val headline: String? = null,
    val abstract: String? = null
)
