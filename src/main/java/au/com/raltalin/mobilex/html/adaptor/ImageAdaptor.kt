/*
 * For each div with class embed--image, finds its first attribution div and, when that div has a
 * following sibling, appends empty attribution div markup to it.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.append
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.nextSibling
import au.com.raltalin.mobilex.html.select

class ImageAdaptor : HtmlAdaptor {

    override fun alter(element: Node?, config: CssConfig?) {
        val items = element?.select("div.embed--image") ?: return
        for (item in items) {
            val sub = item.select("div.attribution") ?: continue
            val found = sub.firstOrNull() ?: continue
            // Items whose first attribution div is the last node of its parent are left unchanged.
            if (found.nextSibling == null) continue
            found.append("<div class=\"attribution\"></div>")
        }
    }

}
