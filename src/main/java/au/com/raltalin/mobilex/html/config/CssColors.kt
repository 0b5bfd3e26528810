/*
 * Groups hex colour strings for text, background, links, captions and borders, each with a default
 * so callers can override only some.
 */
package au.com.raltalin.mobilex.html.config

data class CssColors(
    val regularText: String = "#2B2B2B",
    val background: String = "#FAFAFA",
    val blockContainer: String = "#2B2B2B",
    val attribute: String = "#2B2B2B",
    val link: String = "#E12827",
    val caption: String = "#2B2B2B",
    val border: String = "#D5D9DC"
)
