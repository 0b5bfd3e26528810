/*
 * Rewrites embedded media markup in a parsed HTML tree in place. Protocol-relative YouTube iframe
 * sources and Facebook script sources get an https: prefix, and Facebook video placeholder divs
 * gain a player iframe. alter runs three independent passes over the same node, and each pass
 * selects elements by tag before changing them.
 */
package au.com.raltalin.mobilex.news.modules.articles.adaptors

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.adaptor.HtmlAdaptor
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.attr
import au.com.raltalin.mobilex.html.getElements
import java.net.URLEncoder

class VideoEmbedAdaptor : HtmlAdaptor {

    override fun alter(node: Node?, config: CssConfig?) {

        // A null node leaves the tree untouched.
        node?.apply {
            handleYouTubeEmbed(this)
            handleFacebookEmbedPost(this)
            handleFacebookEmbedVideo(this)
        }
    }

    private fun handleYouTubeEmbed(body: Node) {

        body.getElements("iframe")?.filter {
            (it.attr("src") ?: "").startsWith("//www.youtube.com", true)
        }?.forEach {
            it.attr("src", "https:${it.attr("src")}")
        }
    }

    private fun handleFacebookEmbedPost(body: Node) {

        // Matches js.src = followed by a single- or double-quoted string that may hold escaped
        // characters, ending on the same kind of quote it opened with.
        val regex = Regex("js.src = ([\"'])(?:(?=(\\\\?))\\2.)*?\\1")
        body.getElements("script")?.forEach {

            it.html?.let { html ->
                regex.find(html)?.value?.let { match ->

                    val link = match.substringAfter("js.src = ").drop(1).dropLast(1)
                    if (link.startsWith("//")) it.html = it.html?.replace(link, "https:$link")
                }
            }
        }
    }

    private fun handleFacebookEmbedVideo(body: Node) {

        body.getElements("div")?.filter {
            // Only a class value exactly equal to fb-video matches, ignoring case, so a div
            // carrying several classes is not selected.
            it.attr("class").equals("fb-video", true)
        }?.forEach {

            // Replace the Facebook video markup with an embedded player iframe
            val href = URLEncoder.encode(it.attr("data-href") ?: "", "UTF-8")
            it.add("""
                <iframe
                    src="https://www.facebook.com/plugins/video.php?show_text=false&t=0&href=$href"
                    width="100%"
                    height="100%"
                    style="position:absolute;top:20;left:0;border:none;overflow:hidden"
                    scrolling="no"
                    frameborder="0"
                    allowfullscreen="true"
                    allow="autoplay; clipboard-write; encrypted-media; picture-in-picture; web-share"
                    allowFullScreen="true">
                </iframe>
                """.trimIndent())
            // Renaming the class means a later pass no longer matches this div and will not add a
            // second iframe.
            it.attr("class", "fb-video-container")
            it.removeAttr("data-allowfullscreen")
            it.removeAttr("data-href")
            // Relative positioning makes the absolutely positioned iframe lay out within this div.
            it.attr("style", "position:relative; height:70%; overflow:hidden;")
        }
    }
}
