/*
 * Converts each unclassed blockquote into a styled div. Its paragraphs get the
 * block_quote_title_style class, and all but the last are wrapped in literal double quotes. The
 * element is then renamed to div, given block_quote_text, wrapped in a container and preceded by a
 * vertical line div.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.addClass
import au.com.raltalin.mobilex.html.before
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.getElements
import au.com.raltalin.mobilex.html.wrap

class QuoteAdaptor : HtmlAdaptor {

    override fun alter(element: Node?, config: CssConfig?) {
        element ?: return
        val items = element.getElements("blockquote") ?: return
        items.filter {
            // Blockquotes with any non-empty class are skipped; a null class counts as unclassed.
            it.className?.isNotEmpty() != true
        }.forEach { blockquote ->
            blockquote.getElements("p")?.takeUnless(List<Node>::isEmpty)?.run {
                // With a single paragraph the sublist is empty and the size check below also
                // fails, so that paragraph keeps its text and class unchanged.
                subList(0, size.minus(1)).forEach {
                    applyStyle(it)
                }
                if (this.size > 1) {
                    this.lastOrNull()?.let { applyStyle(it, isLast = true) }
                }
            }
            // Ensure blockquote has valid classname to apply styles
            blockquote.tagName = "div"
            blockquote.addClass("block_quote_text")
                ?.wrap("<div class=\"blockquote_container\"></div>")
                ?.before("<div class=\"vertical_blockquote_line\"></div>")
        }
    }

    private fun applyStyle(node: Node, isLast: Boolean = false): Node {
        node.addClass("block_quote_title_style")
        // For example, Hello becomes "Hello", and null or empty text becomes just the two quote
        // marks; the last paragraph keeps its text.
        node.text = if (isLast) {
            node.text
        } else {
            '"' + (node.text.takeUnless(String?::isNullOrEmpty) ?: "") + '"'
        }
        return node
    }

}
