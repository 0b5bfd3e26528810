/*
 * Maps ArticleData into a Story, merging taxonomy groups and two single labels into one Term list,
 * with fallbacks for URL and images.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import au.com.raltalin.mobilex.repo.model.Term
import au.com.raltalin.mobilex.repo.model.Vocabulary
import au.com.raltalin.mobilex.repo.model.article.Story

/**
 * Missing timestamps become 0; a blank route URL falls back to the slug; the video flag needs a
 * non-blank uuid.
 */
internal val ArticleData.toStory get() = Story(
    id,
    headline,
    route?.slug,
    abstract?.html,
    0L,
    updated?.timestamp?.toLong() ?: 0,
    display?.timestamp?.toLong() ?: 0,
    route?.url?.takeIf { it.isNotBlank() } ?: route?.slug,
    !video?.uuid.isNullOrBlank(),
    body?.html,
    terms = taxonomies?.let { getTerms(it) }.orEmpty() +
            term(label, "editorial_format") +
            term(template, "contentTemplate"),
    video = video?.mpxId?.let { listOf(it) },
    images = leads?.getOrNull(0)?.photos?.takeIf { it.isNotEmpty() } ?: video?.images?.map {
        it.photo
    },
    authors = authors,
    topics = sections.map {
        it.topic
    },
    type = route?.type,
    readMinutes = body?.readTime,
    readWords = body?.wordCount
).apply {
    brand = taxonomies?.brand?.name
    from = source
}

private fun getTerms(taxonomies: Taxonomies) = listOf(
    "subject" to taxonomies.subjects,
    "person" to taxonomies.persons,
    "place" to taxonomies.geographies,
    "organization" to taxonomies.organisations,
    "tone" to taxonomies.tones,
    "contentAggregationTag" to taxonomies.contentAggregations,
    "reportingTag" to taxonomies.reportings
).mapNotNull {
    // Null groups are dropped; each Term repeats the taxonomy id and names its group key as
    // vocabulary property.
    it.second?.map { tax -> 
      Term(tax.name, tax.id, tax.id, Vocabulary(tax.name, it.first)) }
}.flatten()

/**
 * Null or empty labels add nothing.
 */
private fun term(term: String?, property: String): List<Term> = if (term.isNullOrEmpty())
  emptyList() else listOf(Term(term, vocabulary = Vocabulary(term, property)))
