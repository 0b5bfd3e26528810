/*
 * Carries an article's metadata for analytics and flattens it into a map with string keys. Derived
 * getters expose some fields under the names the Adobe Edge payload reads. toMap gives flat
 * article.* keys, with each list joined into one string.
 */
package au.com.raltalin.mobilex.news.analytics.model

/**
 * The article a page view is about; the Adobe Edge payload reads it through the names of its page
 * details (pageId, articleTitle, url, contentType, contentLabel, geography).
 */
data class AnalyticsArticleAttributes(
    val articleId: String,
    val articleTypes: List<String>,
    val editorialFormat: List<String>,
    val mediaType: String?,
    val contentTemplate: List<String>,
    val format: String,
    val name: String,
    val publishedDate: Long?,
    val updatedDate: Long?,
    val sections: List<String>,
    val author: List<String>,
    val subject: List<String>,
    val charter: List<String>,
    val theme: List<String>,
    val source: String,
    val person: List<String>,
    val place: List<String>,
    val language: String?,
    val organisation: List<String>,
    val tone: List<String>,
    val tags: String,
    val contentAggregationTag: List<String>,
    val reportingTag: List<String>,
    val brand: String,
    val wordCount: Int?,
    val trackingTntA: String?,
    val shortUrl: String?
) {
    /**
     * These getters return the backing fields directly; for example, url is null whenever shortUrl
     * is, and geography is the same list as place.
     */
    val pageId: String get() = articleId
    val articleTitle: String get() = name
    val url: String? get() = shortUrl
    val contentType: String get() = format
    val contentLabel: String? get() = mediaType
    val geography: List<String> get() = place

    /**
     * Lists are comma-joined; missing values give no key.
     */
    fun toMap(): Map<String, Any?> {
        // Every list is joined into a string, which is empty when the list is, so only the
        // nullable fields can hold null: mediaType, the dates, language, wordCount, trackingTntA
        // and shortUrl. For example, articleTypes [news, opinion] gives article.articleType as
        // news,opinion. The dates and word count stay numbers, so the values are not all strings.
        return mapOf(
            "article.articleId" to articleId,
            "article.articleType" to articleTypes.joinToString(","),
            "article.editorialFormat" to editorialFormat.joinToString(","),
            "article.mediaType" to mediaType,
            "article.contentTemplate" to contentTemplate.joinToString(","),
            "article.format" to format,
            "article.name" to name,
            "article.publishedDate" to publishedDate,
            "article.updatedDate" to updatedDate,
            "article.section" to sections.joinToString(","),
            "article.author" to author.joinToString(","),
            "article.subject" to subject.joinToString(","),
            "article.charter" to charter.joinToString(","),
            "article.theme" to theme.joinToString(","),
            "article.source" to source,
            "article.person" to person.joinToString(","),
            "article.place" to place.joinToString(","),
            "article.language" to language,
            "article.organisation" to organisation.joinToString(","),
            "article.tone" to tone.joinToString(","),
            "article.tags" to tags,
            "article.contentAggregationTag" to contentAggregationTag.joinToString(","),
            "article.reportingTag" to reportingTag.joinToString(","),
            "article.brand" to brand,
            "article.wordCount" to wordCount,
            "article.tracking.tntA" to trackingTntA,
            "article.shortUrl" to shortUrl
        ).filterNullValues()
    }
}
