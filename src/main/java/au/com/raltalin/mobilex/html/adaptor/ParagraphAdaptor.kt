/*
 * Rewrites paragraph elements. A paragraph whose text holds the on-demand video shortcode is
 * replaced by a clickable thumbnail built from the config, and every other paragraph gets the
 * regular_text class. The shortcode path reads the description and video values by regex, matches
 * the video against the config's thumbnails, and escapes the video id and caption before placing
 * them in markup. An advert block is then placed after the third paragraph whose parent has a
 * known, non-blockquote tag, but only when there are more than five such paragraphs and the config
 * supplies both a banner id and a script.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.addClass
import au.com.raltalin.mobilex.html.after
import au.com.raltalin.mobilex.html.append
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.getElements
import au.com.raltalin.mobilex.html.parent

class ParagraphAdaptor : HtmlAdaptor {

    override fun alter(element: Node?, config: CssConfig?) {
        element ?: return
        val items = element.getElements("p") ?: return
        for (p in items) {
            val text = p.text ?: ""
            if (text.contains("[sbsondemand", true)) {
                // The non-greedy match takes the first description pair. For example,
                // description="Hi there" gives the caption Hi there once the key and quotes are
                // stripped.
                val caption = getToRegex("(description=\".*?\")")
                    .find(text)?.value
                    ?.replace("description=", "")
                    ?.replace("\"", "")
                // A missing or blank video value leaves the paragraph untouched and moves on to
                // the next one.
                val videoUrl = getToRegex("(video=\".*?\")")
                    .find(text)?.value
                    ?.replace("video=", "")
                    ?.replace("\"", "")
                    ?.takeIf(String::isNotBlank)
                    ?: continue
                // Picks the first thumbnail whose key contains the video id, so a short id can
                // match a longer key; which key wins follows the map's iteration order.
                val videoImage =
                        config?.thumbnails?.entries
                            ?.firstOrNull { it.key.contains(videoUrl) }?.value
                // Text is cleared before the thumbnail check, so a shortcode with no thumbnail
                // leaves an empty paragraph.
                p.text = ""
                if (null == videoImage || videoImage.isBlank()) {
                    continue
                }
                p.html = (
                    "<a style=\"float:left; position:relative; width: 100%;\" href=\"switch-js://${escapeHtml(videoUrl)}\">" +
                        "<div class=\"embed embed--image\" style=\"width: 100%; height: auto;\">" +
                        "<img src=\"$videoImage\">" +
                        "<img class=\"play_button_image\" src=\"${config?.playIconUrl ?: ""}\">" +
                        "</div>" +
                        "</a>"
                )
                if (caption != null && caption.isNotBlank()) {
                    p.append("<p><div class=\"caption\">${escapeHtml(caption)}</div></p>")
                }
                // Shortcode paragraphs skip the regular_text class.
                continue
            }
            p.addClass("regular_text")
        }
        // Shortcode paragraphs are counted too. Six or more are needed, and the advert follows
        // index 2, the third.
        val pp = items.filter {
            it.parent?.tagName?.equals("blockquote", true) == false && it.parent != null
        }.takeIf { it.size > 5 } ?: return
        pp[2].apply {
            // This return leaves alter itself, so no advert is added without a config.
            config ?: return
            getAdvertDiv(config)?.takeUnless(String::isBlank)?.let { div ->
                this.after(div)
            }
        }
    }

    private fun getToRegex(pattern: String) = Regex(pattern)

    /**
     * Replaces the five HTML-special characters with entities, so they show as text rather than
     * markup.
     */
    private fun escapeHtml(text: String): String = buildString {
        for (c in text) {
            when (c) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                '\'' -> append("&#39;")
                else -> append(c)
            }
        }
    }

    private fun getAdvertDiv(config: CssConfig): String? =
        config.adBanner?.takeIf {
            // Both the banner id and the script value must be non-blank. The id serves as both the
            // div id and the slot passed to the display call.
            !it.isBlank() && !config.dfpScript.isNullOrBlank()
        }?.let {
            """<div id="$it" style="width:${config.adWidth}px; height:${config.adHeight}px; margin: 0 auto;">
      <script type="text/javascript">
        googletag.cmd.push(function() {            googletag.display('$it');
           googletag.pubads().refresh();
        });
      </script>
    </div>"""
        }

}
