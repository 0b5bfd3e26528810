/*
 * Adapts a jsoup Element to the Node interface, keeping it in a nullable field that parse
 * replaces. Lookups wrap each jsoup result in a new HtmlNode, while mutators edit the held element
 * in place and return this for chaining. Until an element is passed in or parse runs, every call
 * does nothing or returns null.
 */
package au.com.raltalin.mobilex.html

import org.jsoup.Jsoup
import org.jsoup.nodes.Element

open class HtmlNode(private var data: Element? = null) : Node {

    override fun parse(html: String) {
        // This replaces any element held before; a parsed Document is itself an Element, so later
        // queries search the whole tree.
        data = Jsoup.parse(html)
    }

    override fun getNodes(tag: String): List<Any>? {
        return data?.getElementsByTag(tag)?.map { HtmlNode(it) }
    }

    override fun query(cssQuery: String): List<Any>? {
        return data?.select(cssQuery)?.map { HtmlNode(it) }
    }

    override fun setAttr(key: String, value: String): HtmlNode {
        return apply { data?.attr(key, value) }
    }

    override fun addClassName(name: String): HtmlNode {
        return apply { data?.addClass(name) }
    }

    override fun wrapWith(html: String): HtmlNode {
        return apply { data?.wrap(html) }
    }

    override fun prefix(html: String): HtmlNode {
        return apply { data?.before(html) }
    }

    override fun add(html: String): HtmlNode {
        return apply { data?.append(html) }
    }

    override fun suffix(html: String): HtmlNode {
        return apply { data?.after(html) }
    }

    override fun attr(key: String): String? {
        return data?.attr(key)
    }

    override fun removeAttr(key: String): Element? {
        return data?.removeAttr(key)
    }

    override fun removeClass(name: String): Element? {
        return data?.removeClass(name)
    }

    override var html: String?
        get() = data?.html()
        set(value) {
            // Assigning null clears the inner HTML instead of being ignored, and text below does
            // the same.
            data?.html(value ?: "")
        }

    override val className: String?
        get() = data?.className()

    override var text: String?
        get() = data?.text()
        set(value) {
            data?.text(value ?: "")
        }

    override var tagName: String?
        get() = data?.tagName()
        set(value) {
            // Unlike html and text, a null tag name returns from the setter and leaves the tag
            // unchanged.
            data?.tagName(value ?: return)
        }

    override fun getAncestor(): Any? {
        // Each call builds a fresh wrapper, so two lookups of the same element give distinct
        // HtmlNode objects.
        return data?.parent()?.let { HtmlNode(it) }
    }

    override fun getChildNodes(): List<Any>? {
        return data?.children()?.map { HtmlNode(it) }
    }

    override fun getNextNode(): Any? {
        return data?.nextElementSibling()?.let { HtmlNode(it) }
    }

    override fun getPrevNode(): Any? {
        return data?.previousElementSibling()?.let { HtmlNode(it) }
    }

}

fun htmlNode(): Node = HtmlNode()
