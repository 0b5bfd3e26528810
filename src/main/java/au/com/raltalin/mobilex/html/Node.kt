/*
 * Declares node operations with Any-typed results, and adds extension functions that cast those
 * results back to Node for typed chaining and traversal. Single results use a safe cast, so a
 * result that is not a Node becomes null rather than throwing.
 */
package au.com.raltalin.mobilex.html

interface Node {
    fun parse(html: String)
    fun getNodes(tag: String): List<Any>?
    fun query(cssQuery: String): List<Any>?
    fun setAttr(key: String, value: String): Any?
    fun addClassName(name: String): Any?
    fun wrapWith(html: String): Any?
    fun prefix(html: String): Any?
    fun add(html: String): Any?
    fun suffix(html: String): Any?
    fun attr(key: String): String?
    fun removeAttr(key: String): Any?
    fun removeClass(name: String): Any?
    var html: String?
    val className: String?
    var text: String?
    var tagName: String?
    fun getAncestor(): Any?
    fun getChildNodes(): List<Any>?
    fun getNextNode(): Any?
    fun getPrevNode(): Any?
}

// The platform lists hold Node instances; they are only retyped, not filtered.
@Suppress("UNCHECKED_CAST")
fun Node.getElements(tag: String): List<Node>? = getNodes(tag)?.let { it as List<Node> }

/**
 * The list cast is erased at runtime, so a list holding non-Node items only fails when one of them
 * is used.
 */
@Suppress("UNCHECKED_CAST")
fun Node.select(cssQuery: String): List<Node>? = query(cssQuery)?.let { it as List<Node> }

/**
 * With HtmlNode these return the same node, because its mutators return this.
 */
fun Node.attr(key: String, value: String) = setAttr(key, value) as? Node
fun Node.addClass(name: String) = addClassName(name) as? Node
fun Node.wrap(html: String) = wrapWith(html) as? Node
fun Node.before(html: String) = prefix(html) as? Node
fun Node.after(html: String) = suffix(html) as? Node
fun Node.append(html: String) = add(html) as? Node

val Node.parent: Node?
    get() = getAncestor() as? Node

@Suppress("UNCHECKED_CAST")
val Node.children: List<Node>?
    get() = getChildNodes()?.let { it as List<Node> }

val Node.nextSibling: Node?
    get() = getNextNode() as? Node

val Node.prevSibling: Node?
    get() = getPrevNode() as? Node
