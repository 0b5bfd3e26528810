/*
 * Holds one promo's settings, decoded by kotlinx.serialization; only type and thumbnail lack
 * default values.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * Optional keys that are absent from the input decode as null.
 */
@Serializable
class PromoConfig(
    val type: String,
    val thumbnail: String?,

    val channel: String? = null,
    val program: String? = null,

    val uuid: String? = null,
    val webUrl: String? = null,
    val target: String? = null,
    val duration: String? = null,

    val release: String? = null
)
