/*
 * Pairs a required primary CssFont with an optional second font.
 */
package au.com.raltalin.mobilex.html.config

data class CssFonts(internal val primary: CssFont, internal val optional: CssFont? = null)
