package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.config.CssConfig

/**
 * Adaptors edit the node tree in place; null input must be tolerated.
 */
interface HtmlAdaptor {

    /**
     * This method does the heavy-lifting applying the HTML-CSS styling specified
     * to the provided [element]
     */
    fun alter(element: Node?, config: CssConfig? = null)

}
