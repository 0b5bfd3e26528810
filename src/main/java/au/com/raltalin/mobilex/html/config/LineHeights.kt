/*
 * Holds CSS line-height strings per text role; body defaults empty.
 */
package au.com.raltalin.mobilex.html.config

data class LineHeights(
    val body: String = "",
    val attribute: String = "2",
    val caption: String = "1.3",
    val regular: String = "1.2",
    val quote: String = "29px")
