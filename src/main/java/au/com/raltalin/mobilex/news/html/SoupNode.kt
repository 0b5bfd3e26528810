/*
 * Backs Node with a Jsoup Element: parse replaces the wrapped element with a whole parsed
 * document, and text and getNodes read from that element. Before parse, a node built without an
 * element returns null from both.
 */
package au.com.raltalin.mobilex.news.html

import org.jsoup.Jsoup
import org.jsoup.nodes.Element

open class SoupNode(private var element: Element? = null) : Node {
    override fun parse(html: String) {
        element = Jsoup.parse(html)
    }

    override var text: String?
        get() = element?.text()
        set(value) {
            // Setting null clears the text to an empty string.
            element?.text(value ?: "")
        }

    override fun getNodes(tag: String): List<SoupNode>? {
        return element?.getElementsByTag(tag)?.map { SoupNode(it) }
    }
}
