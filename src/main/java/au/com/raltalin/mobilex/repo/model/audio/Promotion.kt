/*
 * Serializable promotion model whose derived properties read the optional config and the "en"
 * language entry, falling back to empty strings, so isValid can check the OS target and the fields
 * each promotion type needs.
 */
package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.foundation.utils.osType
import kotlinx.serialization.Serializable

@Serializable
class Promotion(
    val config:PromoConfig? = null,
    val promoLanguage:Map<String, PromoLanguage>? = null) {

    /**
     * Fails first on a non-matching OS target or a blank English title or description; each known
     * type then needs its own non-blank config fields, and Unknown always fails.
     */
    fun isValid():Boolean {
        if (targeted.not() || title.isBlank() || desc.isBlank()) return false
        return when(type) {
            PromoType.Podcast -> config?.uuid?.isNotBlank() == true && thumbnail.isNotBlank()
            PromoType.Program -> config?.program?.isNotBlank() == true && thumbnail.isNotBlank() && config?.channel?.isNotBlank() == true
            PromoType.Channel -> config?.channel?.isNotBlank() == true
            PromoType.Article -> config?.webUrl?.isNotBlank() == true && thumbnail.isNotBlank()
            else -> false
        }
    }

    /**
     * Case-insensitive match of config.type against enum names, so "podcast" gives Podcast; a null
     * or unmatched value gives Unknown.
     */
    val type:PromoType get() = config?.type?.let { typeVal ->
        PromoType.entries.firstOrNull { entry ->
            entry.name.equals(typeVal, ignoreCase = true)
        } } ?: PromoType.Unknown

    val thumbnail get() = config?.thumbnail ?: ""
    val title get() = language?.title ?: ""
    val channel get() = config?.channel
    val category get() = language?.category ?: ""
    val desc get() = language?.desc ?: ""

    // A missing or blank target applies to every OS
    private val targeted get() = config?.target?.let { if (it.isBlank()) true else it.equals(osType, ignoreCase = true) } ?: true
    /**
     * Only the "en" entry is read; other languages are ignored.
     */
    private val language:PromoLanguage? get() = promoLanguage?.get("en")
}
