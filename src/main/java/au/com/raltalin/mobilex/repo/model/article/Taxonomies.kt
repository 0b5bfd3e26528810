package au.com.raltalin.mobilex.repo.model.article

import au.com.raltalin.mobilex.repo.model.Term
import au.com.raltalin.mobilex.repo.model.Vocabulary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every tag group defaults to null, so a payload missing any of these keys still decodes; a null
 * group contributes no terms rather than an empty list.
 */
@Serializable
data class Taxonomies(
    @SerialName("brandTag")
    val brand: Term? = null,
    @SerialName("advertisingTags")
    val adverts: List<Term>? = null,
    @SerialName("contentAggregationTags")
    val contentAggregations: List<Term>? = null,
    @SerialName("geographyTags")
    val geographies: List<Term>? = null,
    @SerialName("organisationTags")
    val organisations: List<Term>? = null,
    @SerialName("personTags")
    val persons: List<Term>? = null,
    @SerialName("reportingTags")
    val reportings: List<Term>? = null,
    @SerialName("subjectTags")
    val subjects: List<Term>? = null,
    @SerialName("toneTags")
    val tones: List<Term>? = null
) {
    internal fun getTerms(): List<Term> {
        // Flattens the tag groups into terms whose vocabulary type names the group
        val itemMap = mapOf(
            "subject" to subjects,
            "person" to persons,
            "place" to geographies,
            "organization" to organisations,
            "tone" to tones,
            "contentAggregationTag" to contentAggregations,
            "reportingTag" to reportings,
        )
        // Groups with null lists are dropped by mapNotNull. Order follows the map: subjects first,
        // reportings last. brand and adverts are never included. Each new term reuses the tag id
        // as both uuid and id.
        return itemMap.mapNotNull { (key, value) ->
            value?.map { Term(name = it.name, uuid = it.id, id = it.id, vocabulary = Vocabulary(name = it.name, machineName = key)) }
        }.flatten()
    }
}
