/*
 * Builds the screen-category map for analytics: each category name is turned into a slug by
 * format, and a missing lower level copies the level above it.
 */
package au.com.raltalin.mobilex.news.analytics

private const val KEY_PRICAT = "priCat"
private const val KEY_SECCAT = "secCat"
private const val KEY_TERCAT = "terCat"
private const val KEY_QUACAT = "quaCat"

/**
 * Lowercases the text and turns en dashes, commas, spaces and apostrophes into hyphens. It then
 * removes right single quotes, double quotes and periods, and collapses "---" into "-". So "Sport
 * – Cricket" becomes "sport---cricket" and then "sport-cricket".
 */
val String.format: String
    get() = this
        .lowercase()
        .replace(Regex("[\u2013, ' ']"), "-")
        .replace(Regex("[,\u2019'\".]"), "")
        .replace("---", "-")

private fun getCatKey(key: String): String = "screen.category.$key"

fun metadata(
    secCat: String? = null,
    terCat: String? = null,
    quaCat: String? = null,
    extra: Map<String, String>? = null
): Map<String, String> {

    // The primary category is always "news", whatever the arguments are.
    val metadata = mutableMapOf(getCatKey(KEY_PRICAT) to "news")

    secCat?.takeIf { it.isNotBlank() }?.let {
        metadata[getCatKey(KEY_SECCAT)] = it.format
    }

    // A null or blank terCat falls back to the stored secCat slug, or to "" when there is none.
    // quaCat below falls back to terCat the same way, so metadata(secCat = "World") sets all three
    // keys to "world".
    val terKey = terCat?.takeIf { it.isNotBlank() }?.let { it.format }
        ?: metadata[getCatKey(KEY_SECCAT)] ?: ""
    metadata[getCatKey(KEY_TERCAT)] = terKey

    val quaKey = quaCat?.takeIf { it.isNotBlank() }?.let { it.format }
        ?: metadata[getCatKey(KEY_TERCAT)] ?: ""
    metadata[getCatKey(KEY_QUACAT)] = quaKey

    // The extra entries go in last, so they overwrite any category key they repeat.
    extra?.takeIf { it.isNotEmpty() }?.let { metadata.putAll(it) }

    return metadata
}
