/*
 * Rewrites embedded social-media markup in a parsed HTML tree. Facebook plugin iframes get inline
 * attributes that turn off borders, scrolling and frame edges. Instagram and Twitter script
 * sources are rebuilt as https URLs that begin at the platform host.
 */
package au.com.raltalin.mobilex.html.adaptor

import au.com.raltalin.mobilex.html.Node
import au.com.raltalin.mobilex.html.attr
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.select

class SocialAdaptor : HtmlAdaptor {

    override fun alter(node: Node?, config: CssConfig?) {

        // Facebook
        node?.select("div.embed--iframe iframe")?.filter {
            // The match ignores case, and an iframe without a src attribute fails the test and is
            // skipped.
            it.attr("src")?.contains("https://www.facebook.com/plugins/", true) == true
        }?.forEach { node ->
            node.attr("style", "border:none;overflow:hidden")
                ?.attr("scrolling", "no")
                ?.attr("frameborder", "0")
                ?.attr("allowTransparency", "true")
        }

        // Instagram
        node?.select("div.embed--instagram script")?.forEach {
            it.attr("src")?.let { src ->
                buildScheme(src, "platform.instagram.com")?.takeIf { it.isNotBlank() }
            }?.let { url -> it.attr("src", url) }
        }

        node?.select("div.embed--twitter-tweet script")?.forEach {
            it.attr("src")?.let { src ->
                buildScheme(src, "platform.twitter.com")?.takeIf { it.isNotBlank() }
            }?.let { url -> it.attr("src", url) }
        }
    }

    private fun buildScheme(src: String, filter: String): String? =
        src.indexOf(filter).takeIf { it >= 0 }?.let { index ->
            "https://${src.substring(index)}"
        }
}
