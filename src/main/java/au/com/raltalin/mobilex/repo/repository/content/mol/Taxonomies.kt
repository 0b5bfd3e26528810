/*
 * Holds a content item's tag groups, decoded by kotlinx.serialization from keys such as brandTag
 * into one optional brand Term and per-category Term lists.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.Term
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an absent key decodes to null instead of failing, while an
 * empty JSON array yields an empty list.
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
)
