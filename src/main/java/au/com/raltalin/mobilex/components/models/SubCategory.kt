/*
 * Serializable subcategory; having no defaults, all three fields are required when decoding.
 */
package au.com.raltalin.mobilex.components.models

import kotlinx.serialization.Serializable

@Serializable
data class SubCategory(
    val id: String,
    val name: String,
    val type: String,
) {
}
