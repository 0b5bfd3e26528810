/*
 * Holds two optional asset URLs decoded from JSON config; keys missing from the input decode as
 * null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebAsset(
  @SerialName("play_button_url")
  val playButtonUrl: String? = null,
  @SerialName("square_placeholder_url")
  val placeholderUrl: String? = null
)
