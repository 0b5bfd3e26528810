/*
 * Serializable article locale and language labels; every field is optional, so missing keys
 * deserialize as null.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.Serializable

@Serializable
data class ArticleLocale(
    val localeCode: String? = null,
    val languageCode: String? = null,
    val languageLabel: String? = null,
    val displayLanguage: String? = null,
)
