/*
 * Serializable category whose subCategories may be omitted in input, decoding to null.
 */
package au.com.raltalin.mobilex.components.models

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: String,
    val name: String,
    val subCategories: List<SubCategory>? = null,
) {
}
