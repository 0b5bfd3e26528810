/*
 * Makes tables found under the node span the full width, through an inline style with automatic
 * height and through the width attribute as well.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.attr
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.getElements

class TableAdaptor : HtmlAdaptor {

    override fun alter(node: Node?, config: CssConfig?) {
        node?.getElements("table")?.forEach {
            it.attr("style", "width: 100%; height: auto;")?.attr("width", "100%")
        }
    }
}
