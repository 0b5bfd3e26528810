/*
 * Serializable podcast series record whose fields are all optional and default to null.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class PodcastSeries(
  val id: String? = null,
  val headline: String? = null,
  val leadImage: String? = null,
  val thumbnail: String? = null,
)
