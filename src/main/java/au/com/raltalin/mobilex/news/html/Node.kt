/*
 * Abstracts an HTML tree: parse markup, read or replace its text, and list descendant nodes by tag
 * name.
 */
package au.com.raltalin.mobilex.news.html

interface Node {
    fun parse(html: String)
    fun getNodes(tag: String): List<Any>?
    var text: String?
}

private inline fun <reified T> Any?.cast() = this as? T

fun Node.getElements(tag: String): List<Node>? = this.getNodes(tag)?.cast()
