package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.seconds
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import au.com.raltalin.mobilex.repo.model.Term
import au.com.raltalin.mobilex.repo.model.Vocabulary
import au.com.raltalin.mobilex.repo.model.article.Author
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class Episode(
    @SerialName("uuid") val uuid: String = "",
    val headline: String? = null,
    val episodeNumber: String? = null,
    val seasonNumber: String? = null,
    val episodeType: String? = null,
    @SerialName("abstract") val abstract: String? = null,
    val authors: List<Author>? = null,
    val displayDate: Long? = null,
    val leadImage: String? = null,
    val thumbnail: String?=null,
    val route: String? = null,
    val translations: List<Translation>? = null,
    val taxonomies: Terms? = null,
    val language: InLanguage? = null,
    val audio: Audio? = null,
    val podcastSeries: List<PodcastSeries>? = null,
    var  podcastGenre: String?=null
) {

    private fun getNameTranslations(): Map<String, String> =
        translations?.associate { (it.locale ?: "") to (headline ?: "") }
            ?: mapOf("" to (headline ?: ""))

    private fun getDescriptionTranslations(): Map<String, String> =
        translations?.associate { (it.locale ?: "") to (abstract ?: "") }
            ?: mapOf("" to (abstract ?: ""))

    // Podcast name taken from the headline of the first podcast series
    val podcastName: String? by lazy {
        ((podcastSeries?.firstOrNull()?.headline as? JsonPrimitive)?.content
            ?: (podcastSeries?.firstOrNull()?.headline as? JsonArray)?.firstOrNull()?.toString()
            ?: (podcastSeries?.firstOrNull()?.headline as? Map<*, *>)?.values?.firstOrNull()?.toString())
            ?.trim()
    }

    // Get the different images for the episode
    private val images
        get() = image("promo", leadImage) +
                image("double", leadImage)

    // Get the url for the episode
    val url get() = route ?: ""

    // Get the terms for the episode
    val terms
        get() = (taxonomies?.entries ?: emptyList()) + listOf(
            Term(
                taxonomies?.brand?.name,
                vocabulary = Vocabulary("Program")
            )
        )

    // Get the different images for the episode
    val promoImage get() = getImage("promo")
    val fullImage get() = getImage("double")

    // Get URL for the audio from service
    val audioUrl get() = audio?.url

    // Get name of episode in current user language
    val name: String?
        get() {
            val locale = language?.locale?.ifBlank { null }
            if (locale != null) {
                getNameTranslations()[locale]?.let { return it }
            }
            return getNameTranslations().values.firstOrNull()
        }

    // Get name of episode in English
    val englishName get() = getNameTranslations()[""]

    // Get the time stamp of the episode
    val timestamp: Long?
     get() = displayDate?.takeIf { it > 0L }

    // Get the description in english
    val englishDesc get() = getDescriptionTranslations()[""] ?: caption

    // Get the description in the current users language
    val description: String
        get() {
            val locale = language?.locale?.ifBlank { null }
            if (locale != null) {
                getDescriptionTranslations()[locale]?.let { return it }
            }
            return getDescriptionTranslations().values.firstOrNull()?.ifBlank { null } ?: caption
        }

    // Get the caption from the associated episode image
    val caption: String
        get() = images.firstOrNull()?.let {
            it.caption?.ifEmpty { null } ?: it.altText ?: ""
        } ?: ""

    // Get the length in seconds of the episode
    val seconds
        get() = (audio?.duration ?: 0L).toString().seconds

    // Get the publish date and duration for the episode, separated by " - "
    val dateTime get() =
        "${TimeUnit.SECONDS.toMillis(timestamp ?: 0).toDate} " +
                "- ${TimeUnit.SECONDS.toMillis(seconds ?: 0).toTimeLabel()}"

    val publishDate get() = TimeUnit.SECONDS
        .toMillis(timestamp ?: 0).toDate

    // Return the duration of the episode as a time label
    val duration: String get() =
        TimeUnit.SECONDS.toMillis(seconds ?: 0).toTimeLabel()

    // Return True if transcripts exist
    val hasTranscript: Boolean
        get() = audio
            ?.transcripts
            ?.isNotEmpty() ?: false

    val program
        get() = terms.find {
            it.vocabulary
                ?.name
                ?.contains("Program", ignoreCase = true) == true
        }?.name

    /**
     * Get a url address from the first of the images objects that has the crop
     */
    private fun getImage(crop: String, url: String? = null) =
        images.firstNotNullOfOrNull { it.getUrl(crop, url) }

    private fun image(key: String, url: String?) =
        listOf(
            Images(
                uuid = null,
                name = null,
                caption = "",
                urls = mapOf(key to (url ?: ""))
            )
        )
}
