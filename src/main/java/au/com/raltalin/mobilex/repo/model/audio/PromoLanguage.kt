/*
 * Serializable promo text; each field is nullable but has no default value.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
class PromoLanguage(
    val title: String?,
    val category: String?,
    val desc: String?
)
