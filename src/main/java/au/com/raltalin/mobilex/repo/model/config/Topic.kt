/*
 * Holds one topic entry decoded with kotlinx.serialization, mapping the JSON keys UUID, tag, icon
 * and isEnabled onto renamed properties; absent keys take defaults. Two computed flags test target
 * and icon case-insensitively.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Topic(
    @SerialName("UUID") val uuid: String? = null,
    val name: String = "",
    val slug: String = "",
    @SerialName("tag") val adsTag: String? = null,
    @SerialName("icon") val iconUrl: String? = null,
    val target: String? = null,
    @SerialName("isEnabled") val enabled: Boolean? = true,
    val path: String = "",
    val iconStorageUrl: String? = null) {

    val external: Boolean
        get() {
            // Null-safe case-insensitive match, so "External" gives true and a null target gives
            // false.
            return target != null && target.equals("external", true)
        }

    val isPromo: Boolean
        get() {
            // The icon field doubles as a marker, so an icon of "PROMO" flags the topic as promo.
            return iconUrl != null && iconUrl.equals("promo", true)
        }
}
