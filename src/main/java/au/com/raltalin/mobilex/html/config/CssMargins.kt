/*
 * Holds the body margin as a CSS length, defaulting to 16px.
 */
package au.com.raltalin.mobilex.html.config

data class CssMargins(val body: String = "16px")
