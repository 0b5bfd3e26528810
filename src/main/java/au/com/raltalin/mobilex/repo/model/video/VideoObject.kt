package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization fills these fields from JSON; every field defaults to null, so any key may
 * be absent.
 */
@Serializable
data class VideoObject(
    val type: String? = null,
    val error: String? = null,
    val name: String? = null,
    var contentUrl: String? = null,
    @SerialName("video_object") private val entry: VideoFeeds? = null
) {
    // First video of the entry, tagged with the entry's program name
    val videoFeed: VideoFeed?
        get() = entry?.videos?.firstOrNull()?.let {
            // The getter writes the program name into the shared first video on each read,
            // changing the object stored in entry.
            it.program = entry.programName
            it
        }
}
