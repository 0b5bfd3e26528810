/*
 * Normalises every iframe under a node. Iframes with a plugin src, or with a class other than
 * iframe--full-width, are scaled to fit the configured max width minus spacing; the rest are
 * stretched to 100%. Every iframe then ends with a zero border. Iframes whose src contains the
 * video-site keyword are first wrapped in a video-container div. Numeric width and height
 * attributes drive a proportional resize, while missing, percentage or non-numeric widths fall
 * back to 100% both ways.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.attr
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.getElements
import au.com.raltalin.mobilex.html.wrap

class FrameAdaptor : HtmlAdaptor {

    private val fullWidth by lazy { "100%" }
    private val fullHeight by lazy { "100%" }
    private val regex by lazy { Regex("\\d+") }

    override fun alter(element: Node?, config: CssConfig?) {
        element ?: return
        val items = element.getElements("iframe") ?: return
        for (iframe in items) {
            // Wrap fix for embedded YouTube iframe
            val src = iframe.attr("src") ?: ""
            if (src.contains("youtube", true))
                iframe.wrap("<div class='video-container'></div>")
            // A config whose maxWidth is zero or less counts as none, and the iframe then takes
            // the full-size fallback below.
            val cfg = config?.takeIf { it.maxWidth > 0 }
            val finalStyle =
                if (cfg == null) null
                else when {
                    // Scaling applies to plugin sources, or to iframes whose class exists and is
                    // not iframe--full-width (ignoring case). A null class goes to the full-size
                    // branch.
                    src.contains("www.facebook.com/plugins") ||
                        iframe.className?.equals("iframe--full-width", true) == false ->
                        when {
                            getWidth(iframe).isEmpty() || getHeight(iframe).isEmpty() ->
                                setSize(iframe, fullWidth, fullHeight)
                            getWidth(iframe).contains("%") ->
                                setSize(iframe, fullWidth, fullHeight)
                            else -> {
                                val w = getDimen(getWidth(iframe)) ?: 0f
                                val h = getDimen(getHeight(iframe)) ?: 0f
                                if (w > 0) {
                                    // Example: maxWidth 360, spacing 16, width 560 and height 315
                                    // give fixW 328 and fixH 328*315/560 = 184.5, written as
                                    // 184px. A zero or non-numeric height leaves the height at
                                    // 100%.
                                    val fixW = cfg.maxWidth - cfg.spacing.times(2)
                                    val fixH = if (h > 0) { fixW.times(h).div(w) } else null
                                    val pixW = "${fixW}px"
                                    val pixH = fixH?.let { "${it.toInt()}px" } ?: fullHeight
                                    setSize(iframe, pixW, pixH)
                                } else
                                    setSize(iframe, fullWidth, fullHeight)
                            }
                        }
                    else -> setSize(iframe, fullWidth, fullHeight)
                }
            // Runs when no usable config was found, or when the attr chain in setSize yields null.
            // In either case the iframe is set to 100% both ways.
            finalStyle ?: run {
                setSize(iframe, fullWidth, fullHeight)
            }
            // Applied to every iframe after sizing, whichever branch was taken.
            iframe.attr("style", "border: 0px;")
        }
    }

    private fun getWidth(element: Node) = element.attr("width") ?: ""
    private fun getHeight(element: Node) = element.attr("height") ?: ""
    /**
     * Takes only the first run of digits, so 12.5px yields 12 and a value with no digits yields
     * null.
     */
    private fun getDimen(text: String): Float? =
        regex.find(text)?.groups?.firstOrNull()?.value?.toFloat()

    private fun setSize(element: Node, width: String, height: String) =
        element.attr("width", width)?.attr("height", height)

}
