/*
 * Adds the link-underlay class to links inside preview content blocks, and does nothing when the
 * node is null.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.addClass
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.select

class TopicsAdaptor : HtmlAdaptor {

    override fun alter(node: Node?, config: CssConfig?) {
        node?.select("div.preview__content a")?.forEach {
            it.addClass("link-underlay")
        }
    }
}
