/*
 * Flattens a video's metadata into analytics keys that all start with "video.". Each list field is
 * joined with commas, so an empty list becomes an empty string rather than null.
 */
package au.com.raltalin.mobilex.news.analytics.model

data class AnalyticsVideoAttributes(
    val videoName: String,
    val programName: String,
    val videoId: String,
    val pilatId: String,
    val mpxId: String,
    val brightspotId: String,
    val contentType: String,
    val section: List<String>,
    val channel: List<String>,
    val genre: List<String>,
    val subGenre: List<String>,
    val grouping: List<String>,
    val useType: String,
    val availableDate: String,
    val language: List<String>,
    val country: String,
    val videoLength: String?,
) {
    /**
     * For example, genre ["News","World"] maps to video.attribute.genre = "News,World", with no
     * spaces. videoLength is the only nullable property, so only its entry can be null before
     * filterNullValues is applied.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
                // Content Meta Data
                "video.videoName" to videoName,
                "video.programName" to programName,
                "video.videoId" to videoId,
                "video.pilatId" to pilatId,

                // Video Attributes
                "video.attribute.section" to section.joinToString(","),
                "video.attribute.channel" to channel.joinToString(","),
                "video.attribute.genre" to genre.joinToString(","),
                "video.attribute.subGenre" to subGenre.joinToString(","),
                "video.attribute.grouping" to grouping.joinToString(","),
                "video.attribute.useType" to useType,
                "video.attribute.availableDate" to availableDate,
                "video.attribute.language" to language.joinToString(","),

                // Video Properties
                "video.videoLength" to videoLength
            ).filterNullValues()
    }
}
