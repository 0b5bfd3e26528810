/*
 * Maps article type strings to enum entries, falling back to UNKNOWN for null or unmatched input.
 */
package au.com.raltalin.mobilex.news.modules.articles.model

enum class ArticleType(val value: String) {
    ARTICLE("article"),
    LIVE_BLOG("live-blog"),
    VIDEO("video"),
    PODCAST("podcast-episode"),
    UNKNOWN("unknown");

    companion object {
        fun fromString(typeString: String?): ArticleType {
            // Lowercasing makes the match case-insensitive; for example, "Live-Blog" becomes
            // "live-blog" and yields LIVE_BLOG.
            return typeString?.lowercase()
                ?.let { string ->
                    entries.firstOrNull { it.value == string }
                }
                ?: UNKNOWN
        }
    }
}
