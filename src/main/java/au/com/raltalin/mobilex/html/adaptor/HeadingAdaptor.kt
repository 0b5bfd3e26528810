/*
 * Adds the header_text class to every h1 to h6 under the node. Only h3 nodes that already carry a
 * non-blank class also get an inline font size and family, taken from the config's primary h3
 * fonts.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.addClass
import au.com.raltalin.mobilex.html.attr
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.getElements

class HeadingAdaptor : HtmlAdaptor {

    override fun alter(element: Node?, config: CssConfig?) {
        // Each level is queried separately, so headings are handled grouped by level rather than
        // in document order. A null element skips every level.
        for (i in 1..6) {
            val items = element?.getElements("h$i") ?: continue
            for (item in items) {
                // Ensure h3 nodes are explicitly styled with appropriate font face/size
                val h3 : Node? = item.takeIf { i == 3 && !item.className.isNullOrBlank() }
                h3?.run {
                    config?.let { cfg ->
                        cfg.h3Fonts?.primary?.also {
                            it.size?.takeUnless(String::isBlank)?.let { size ->
                                this.attr("style", "font-size: $size")
                            }
                            // When a family is present, this writes a combined style that repeats
                            // the size. For example, size 18px and family serif give font-size:
                            // 18px; font-family: serif.
                            it.family?.ifBlank { null }?.let { f ->
                                val size = it.size?.takeUnless(String::isBlank)
                                this.attr("style", if (size != null) "font-size: $size; font-family: $f" else "font-family: $f")
                            }
                        }
                    }
                }
                // Added to every heading, whether or not it was styled above.
                item.addClass("header_text")
            }
        }
    }

}
