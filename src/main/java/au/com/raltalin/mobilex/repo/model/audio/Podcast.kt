package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.repo.model.Term
import au.com.raltalin.mobilex.repo.model.Vocabulary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Deserialized podcast record whose computed properties turn optional payload fields into display
 * values, falling back to other fields for names, descriptions and image URLs.
 */
@Serializable
data class Podcast(
    @SerialName("id")
    val uuid: String,
    val title: String? = null,
    val headline: String? = null,
    val language: String? = null,
    @SerialName("description")
    val desc: String? = null,
    @SerialName("abstract")
    val abstract: String? = null,
    @SerialName("programFacebookUrl")
    val facebookLink: String? = null,
    val leadImage: String? = null,
    val thumbnail: String? = null,
    val taxonomies: Terms? = null,
    val seriesType: String? = null,
    val genre: String? = null,
    val episodes: List<Episode>? = null,
    @SerialName("programmes")
    val podcastProgrammes: List<PodcastProgramme>? = null,
    val catchup: String? = null,
    val radioProgram: RadioProgram? = null,
    private val translations: List<Translation>? = null
) {
    /**
     * Every locale maps to the same headline, so only the keys vary. Duplicate locales collapse
     * into one entry, null translations give one entry under an empty key, and an empty list gives
     * an empty map.
     */
    private val nameTranslations get() = translations?.associate { it.locale.orEmpty() to headline.orEmpty() } ?: mapOf("" to headline.orEmpty())
    /**
     * Same shape as the name map, but it carries abstract instead of headline.
     */
    private val descriptionTranslations get() = translations?.associate { it.locale.orEmpty() to abstract.orEmpty() } ?: mapOf("" to abstract.orEmpty())

    // Every episode, including those nested in programmes, inherits the podcast's genre
    init {
        episodes?.forEach {
            it.podcastGenre = genre
        }
        podcastProgrammes?.forEach {
            it.episodes?.forEach { episode ->
                episode.podcastGenre = genre
            }
        }
    }

    // Falls back to promo and double crops of the lead image when the payload has no images
    private val images: List<Images> = image("promo", leadImage) + image("double", leadImage)

    /**
     * Because all values are equal, this is headline or empty text. An empty translations list
     * yields empty text even when headline is set.
     */
    val name:String
        get() {
            return nameTranslations.values.firstOrNull().orEmpty()
        }

    val showName:String
        get() {
            return nameTranslations["en"] ?: name
        }

    /**
     * The single term is built with vocabulary "program", so the filter always matches. The result
     * is the brand name, or null when taxonomies or brand is missing.
     */
    val program: String?
        get() = listOf(
            Term(
                name = taxonomies?.brand?.name,
                vocabulary = Vocabulary(
                    name = "program"
                )
            )
        ).firstOrNull { it.vocabulary?.name.equals("program", true) }?.name

    /**
     * The name fallback applies only when translations is an empty list; otherwise the result is
     * abstract or empty text.
     */
    val description:String
        get() {
            return descriptionTranslations.values.firstOrNull() ?: name
        }

    val inLanguage:String?
        get() {
            return translations?.firstOrNull()?.locale
        }

    val appTile: AppTile
        get() = AppTile(
            uuid = uuid,
            title = headline ?: title.orEmpty(),
            thumbnails = listOf(
                Thumbnail("", thumbnail ?: "", "")
            ),
        )

    /**
     * Tries the crop on a one-entry image built from thumbnail when square, or from the lead image
     * otherwise. If that yields null, it asks the first fallback image, the promo crop of the lead
     * image, passing "promo".
     */
    private fun getImageUrl(crop:String, square:Boolean = true): String? {
        val image = (if(square) this.image(crop, thumbnail) else this.image(crop, leadImage)).firstOrNull()
        image?.getUrl(crop)?.let {
            return it
        }
        return images.firstOrNull()?.getUrl(crop, "promo")
    }

    val iconUrl: String?
        get() {
            return getImageUrl("app_square_medium", true)
        }

    val heroUrl: String?
        get() {
            return getImageUrl("app_header_medium", false)
        }

    /**
     * A null URL becomes empty text, so the list always has exactly one entry.
     */
    private fun image(key: String, url: String?): List<Images> {
        return listOf(
            Images(
                "",
                "",
                urls = mapOf(key to (url ?: ""))
            )
        )
    }
}
