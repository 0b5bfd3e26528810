/*
 * Describes one font and renders it through formatFont, with optional size, weight and folder.
 */
package au.com.raltalin.mobilex.html.config

data class CssFont(val family: String,
                   val size: String? = null,
                   val weight: String? = null) {
    internal fun format(folder: String?) = family.formatFont(size, weight, folder)
}
