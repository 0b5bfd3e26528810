/*
 * One video rendition's bitrate, codecs and MIME type, reported through `onTracksChange`.
 */
package au.com.raltalin.mobilex.player.video

data class VideoTrack(
    val bitrate: Int = 0,
    val codecs: String? = null,
    val mimeType: String? = null,
    var url: String? = null
)
