/*
 * Serializable program metadata; the JSON key "programmeType" maps to typeText.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProgramMetadata(
  @SerialName(value = "programmeType")
  val typeText: String? = null,
  val scheduleText: String? = null,
  val route: String? = null,
)
