/*
 * Describes a paged request for a section, serialized with the uuid under the key "UUID".
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SectionRequest(
	@SerialName("UUID") val uuid: String,
	val limit: Int,
	val page: Int = 0,
) {
	fun buildPath(): String {
		// Joins the fields with colons, so uuid "a", limit 20 and page 0 give "a:20:0".
		return listOf(uuid, limit, page).joinToString(":")
	}
}
