/*
 * Models one serializable video stream, with every field nullable and defaulting to null so absent
 * keys still decode, and looks up its providers by type.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class VideoStream(
  val id: String? = null,
  val entityID: String? = null,
  val entityType: String? = null,
  val title: String? = null,
  val reportingTitle: String? = null,
  val cdpTitle: String? = null,
  val slug: String? = null,
  val duration: String? = null,
  val streamType: String? = null,
  val externalIDs: VideoStreamExternalIDs? = null,
  val images: List<VideoStreamImage>? = null,
  val availability: VideoStreamAvailability? = null,
  val classificationID: String? = null,
  val streamProviders: List<VideoStreamProvider>? = null
) {

  private object Constants {
    const val STREAM_TYPE_HLS = "HLS"
    const val STREAM_TYPE_DAI = "GoogleDAI"
  }

  /**
   * Returns the first provider whose type equals the DAI constant exactly; null if streamProviders
   * is null or none match.
   */
  fun getDaiStreamProvider(): VideoStreamProvider? {
    return streamProviders?.find { it.type == Constants.STREAM_TYPE_DAI }
  }

  /**
   * Same lookup for HLS; with duplicates the earliest entry wins.
   */
  fun getHlsStreamProvider(): VideoStreamProvider? {
    return streamProviders?.find { it.type == Constants.STREAM_TYPE_HLS }
  }
}
