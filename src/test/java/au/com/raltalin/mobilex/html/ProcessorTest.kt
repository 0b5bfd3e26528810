/*
 * Runs Processor on HTML fragments without an Android runtime and parses the output with Jsoup. It
 * checks the page Processor builds: the CSS from the config inside a head style, classes added to
 * headings, and blockquotes rebuilt into styled containers. Blank and null input come back
 * unchanged.
 */
package au.com.raltalin.mobilex.html

import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.config.CssMargins
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProcessorTest {

    @Test
    fun turnsAnArticleIntoTheStyledDocument() {
        val config = CssConfig.create { it.margins = CssMargins("24px") }
        val html = Processor().apply(
            "<h2>Title</h2><p>Body text</p><blockquote><p>first</p><p>last</p></blockquote>", config
        )!!

        val document = Jsoup.parse(html)
        val style = document.select("head style").html()
        // The style text is passed as the failure message, so a failure shows what the CSS
        // actually held.
        assertTrue(style, style.contains("margin-left: 24px"))
        assertTrue(document.select("h2").hasClass("header_text"))
        assertEquals("Body text", document.select("body > p").text())
        // The quote becomes a styled block beside its line; all but its last paragraph get quote marks
        val quote = document.select("div.blockquote_container > div.block_quote_text > p")
        assertEquals(listOf("\"first\"", "last"), quote.map { it.text() })
        assertTrue(document.select("div.vertical_blockquote_line").isNotEmpty())
    }

    @Test
    fun leavesBlankInputAsItIs() {
        // Called with one argument, so a default config applies. A blank string comes back exactly
        // as given.
        assertEquals(" ", Processor().apply(" "))
        assertEquals(null, Processor().apply(null))
    }
}
