/*
 * Walks every div under the given node and adjusts embed containers by their exact class string.
 * It stretches the three listed embed kinds to full width, centres tweet embeds, and marks image
 * embeds that lack an attribution child with the attribution class.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.addClass
import au.com.raltalin.mobilex.html.attr
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.getElements

class DivisionAdaptor : HtmlAdaptor {

    override fun alter(element: Node?, config: CssConfig?) {
        element ?: return
        val items = element.getElements("div") ?: return
        for (elem in items) {
            // Class strings are compared whole, so a div with extra or reordered classes matches
            // no branch.
            when (elem.className) {
                "embed embed--iframe",
                "embed embed--instagram",
                "twitter-video" -> elem.attr("style", "width: 100%; height: auto;")
            }
            when (elem.className) {
                "embed embed--twitter-tweet" -> elem.attr("align", "center")
            }
            // Add 'attribution' class to declared div if needed
            when (elem.className) {
                "embed embed--image" -> {
                    val sub = elem.getElements("div")
                    // A null lookup makes index -1, which counts as having no attribution child.
                    // The match ignores case and accepts any class that contains the word.
                    val index = sub?.indexOfFirst {
                        it.className?.contains("attribution", true) == true
                    } ?: -1
                    val noClass = index < 0
                    if (noClass) elem.addClass("attribution")
                }
            }
        }
    }
}
