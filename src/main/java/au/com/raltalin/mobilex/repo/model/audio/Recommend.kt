/*
 * Holds a recommended item decoded by kotlinx.serialization, renaming JSON keys id, headline and
 * locale; thumbnail has no default, so JSON without it fails to decode.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Recommend(
  @SerialName(value = "id")
  val uuid: String? = null,
  @SerialName(value = "headline")
  val title: String? = null,
  val brand: String? = null,
  @SerialName(value = "locale")
  val code: String? = null,
  val leadImage: String? = null,
  val thumbnail: String?,
  val language: String? = null,
  val type: String? = null
) {
  /**
   * Joins title, thumbnail and type, with nulls as empty and uuid unused; title A, null thumbnail
   * and type T give A--T.
   */
  fun getId(): String {
    return "${title ?: ""}-${thumbnail ?: ""}-${type ?: ""}"
  }
}
