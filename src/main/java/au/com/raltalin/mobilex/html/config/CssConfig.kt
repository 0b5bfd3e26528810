/*
 * Holds mutable styling settings for generated HTML, such as ad size, spacing, fonts and colour
 * groups, and defines string helpers that emit CSS fragments. create returns a defaulted instance,
 * optionally adjusted in place by a builder lambda.
 */
package au.com.raltalin.mobilex.html.config

data class CssConfig(
    /* urls */
    var playIconUrl: String? = null,
    var placeholderUrl: String? = null,
    /*  ads */
    var adBanner: String? = null,
    var adWidth: Int = 300,
    var adHeight: Int = 250,
    var dfpScript: String? = null,
    /*  layout */
    var spacing: Int = 20,
    var maxWidth: Int = 500,
    /*  thumbnails */
    var thumbnails: Map<String, String>? = null,
    /*  colors */
    var colors: CssColors = CssColors(),
    /*  margins */
    var margins: CssMargins = CssMargins(),
    /*  heights */
    var heights: LineHeights = LineHeights(),
    /*  fonts */
    var fontsFolder: String? = null,
    var bodyFonts: CssFonts = CssFonts(CssFont("Roboto-Regular")),
    var regularFonts: CssFonts = CssFonts(CssFont("Roboto-Regular", "18px", "medium"),
        CssFont("Roboto-Italic")),
    var quoteFonts: CssFonts = CssFonts(CssFont("RobotoSlab-Regular","26px","bold"),
        CssFont("Roboto-Medium","10px")),
    var attrFonts: CssFonts = CssFonts(CssFont("Roboto-Medium","11px"),
        CssFont("Roboto-Regular","11px")),
    var captionFonts: CssFonts = CssFonts(CssFont("Roboto-Medium","13px")),
    var h3Fonts: CssFonts = CssFonts(CssFont("RobotoSlab-Regular","18px"))
) {
    companion object {
        /**
         * The builder runs on the fresh instance before it is returned, and a null builder leaves
         * every default as is.
         */
        fun create(builder: ((CssConfig) -> Unit)? = null): CssConfig {
            val c = CssConfig()
            builder?.invoke(c)
            return c
        }
    }
}

/**
 * Trims the receiver. A blank value yields an empty string, so callers can concatenate the result
 * without checking it first.
 */
val String.lineHeight:String get() {
    val s = trim().takeIf { it.isNotBlank() }
    return s?.let {"\n line-height: $it"} ?: ""
}

fun String.formatFont(size: String? = null, weight: String? = null, folder: String? = null): String {
    val builder = StringBuilder()

    // This check and the folder check further down must agree, so the opening brace and the
    // closing src line are emitted together or not at all.
    folder?.takeIf { it.isNotBlank() }?.let {
        builder.append("@font-face {")
    }
    builder.append("\n font-family: $this;")
    size?.takeIf { it.isNotBlank() }?.let {
        builder.append("\n font-size: $it;")
    }
    weight?.takeIf { it.isNotBlank() }?.let {
        builder.append("\n font-weight: $it;")
    }
    folder?.takeIf { it.isNotBlank() }?.let {
        builder.append("\n src: url('$folder://$this.ttf')  format('truetype') \n}")
    }
    return builder.toString()
}
