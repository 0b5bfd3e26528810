/*
 * Builds ad-unit tag paths and an HTML snippet that loads Google Publisher Tag and defines one
 * 300x250 slot. getDfpScript fills the snippet's placeholders, and getArticleTag chains createTag
 * to add path levels.
 */
package au.com.raltalin.mobilex.news.ads

object AdsTags {
    private const val kTag = "{TAG}"
    private const val kSpec = "{SPEC}"
    private const val AD_SIZE = "[300, 250]"
    private const val AD_CONTAINER_NAME = "banner1"

    const val HOME = "home"

    /**
     * With initial load disabled, GPT fetches no ad for the slot until a refresh is called.
     */
    private const val DFP_SCRIPT = "    <script>googletag = window.googletag || {cmd: []};</script>\n" +
            "    <script async src=\"//www.googletagservices.com/tag/js/gpt.js\"></script>\n" +
            "<script>\n" +
            "      var adSlot1;googletag.cmd.push(function() {\n" +
            "        adSlot1 = googletag.defineSlot('" + kTag + "', " + kSpec + ", '" + AD_CONTAINER_NAME + "').addService(googletag.pubads());\n" +
            "        googletag.pubads().disableInitialLoad();\n" +
            "        googletag.enableServices();\n" +
            "      });\n" +
            "    </script>\n"

    fun getDfpScript(tag: String?): String {
        // A null tag leaves an empty slot path.
        return DFP_SCRIPT.replace(kTag, tag ?: "").replace(kSpec, AD_SIZE)
    }

    /**
     * Example: (news, sport) gives news/sport/article, while a blank slug gives news/article.
     */
    fun getArticleTag(section: String, slug: String): String {
        val sectionTag = createTag(section, slug)
        return createTag(sectionTag, "article")
    }

    private fun createTag(tag: String, level: String): String {
        return tag + (if (level.isBlank()) "" else "/$level")
    }
}
