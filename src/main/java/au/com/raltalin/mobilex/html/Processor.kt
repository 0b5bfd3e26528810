/*
 * Turns an HTML fragment into a complete, styled mobile page. The fragment is wrapped in an html
 * document whose head holds a style block built from a CssConfig plus an optional script. The
 * result is parsed into a Node, altered first by a fixed chain of built-in adaptors and then by
 * any registered custom ones, and returned as serialized HTML. When the input is null or blank,
 * the config is null, or no document node exists, the input string is returned unchanged. One
 * lazily created Node receives every parse.
 */
package au.com.raltalin.mobilex.html

import au.com.raltalin.mobilex.html.adaptor.DivisionAdaptor
import au.com.raltalin.mobilex.html.adaptor.FrameAdaptor
import au.com.raltalin.mobilex.html.adaptor.HeadingAdaptor
import au.com.raltalin.mobilex.html.adaptor.HtmlAdaptor
import au.com.raltalin.mobilex.html.adaptor.ImageAdaptor
import au.com.raltalin.mobilex.html.adaptor.ParagraphAdaptor
import au.com.raltalin.mobilex.html.adaptor.QuoteAdaptor
import au.com.raltalin.mobilex.html.adaptor.SocialAdaptor
import au.com.raltalin.mobilex.html.adaptor.TableAdaptor
import au.com.raltalin.mobilex.html.adaptor.TopicsAdaptor
import au.com.raltalin.mobilex.html.config.CssConfig
import au.com.raltalin.mobilex.html.config.formatFont
import au.com.raltalin.mobilex.html.config.lineHeight

/**
 * creator supplies the Node that pages are parsed into; passing null leaves document null, so
 * apply always returns its input as given.
 */
class Processor(creator : (() -> Node)? = { htmlNode() } ) {

    // Created once on first use, so every call to apply parses into and reads back from this same
    // instance.
    private val document by lazy { creator?.invoke() }

    private val custom by lazy { mutableListOf<HtmlAdaptor>() }

    // Adaptors run in this list order, each seeing the tree as the previous one left it, and all
    // of them before any custom adaptor.
    private val adaptors by lazy {
        listOf(
            FrameAdaptor(), DivisionAdaptor(), TableAdaptor(), ParagraphAdaptor(),
            HeadingAdaptor(), QuoteAdaptor(), TopicsAdaptor(), SocialAdaptor(),
            ImageAdaptor()
        )
    }

    // With reset left true, each call discards earlier custom adaptors, so adding A and then B
    // keeps only B; pass reset = false to keep A and append B. Returns the processor for chaining.
    fun addAdaptor(adaptor: HtmlAdaptor, reset: Boolean = true) = apply {
        if (reset) {
            custom.clear()
        }
        custom.add(adaptor)
    }

    // The trailing ?: html covers every null path, whether from null or blank html, a null config
    // or a null document. For example, apply("   ") returns "   ".
    fun apply(html: String?, config: CssConfig? = CssConfig.create()) = html.let {
        config?.formatHtml(it)?.let {
            // What gets parsed is the wrapped page from formatHtml, so adaptors see the head,
            // style and body rather than the bare fragment.
            document?.parse(it)
            document?.apply {
                adaptors.forEach { adaptor -> adaptor.alter(this, config) }
                // Custom adaptors run last, so their changes can override those made by the
                // built-in chain.
                custom.forEach { adaptor -> adaptor.alter(this, config)  }
            }
            document?.html
        }
    } ?: html

    // Blank bodies yield null so the caller keeps the original input
    private fun CssConfig.formatHtml(html: String?) = html?.takeIf { it.isNotBlank() }?.run {
        "<style>${getStyle()}</style>".run style@{
            // The head content becomes the style block followed by dfpScript, or the style block
            // alone when dfpScript is null.
            dfpScript.let {
                StringBuilder().run {
                    append(this@style).run {
                        append(it ?: "")
                    }.toString()
                }
            }.run {
                "<html>" +
                        ("<meta name=\"viewport\" content=\"width=device-width, " +
                                "initial-scale=1.0, maximum-scale=1.0\">" +
                                "<link href='https://fonts.googleapis.com/css?family=Roboto' " +
                                "rel='stylesheet'>"
                                ) +
                        "<head>$this</head>" +
                        "<body>$html</body>" +
                        "</html>"
            }
        }
    }

    // Rules are joined in this order, which decides which rule wins when two rules of equal
    // specificity match the same element.
    private fun CssConfig.getStyle() = "${getBodyStyle()}\n" +
                "${getHeaderStyle()}\n" +
                "${getLabelStyle()}\n" +
                "${getRegularTextStyle()}\n" +
                "${getCaptionStyle()}\n" +
                "${getAttributeStyle()}" +
                "${getImageStyle()}\n" +
                "${getQuoteTextStyle()}\n" +
                "${getLinkStyle()}\n" +
                "${getReadingListStyle()}\n" +
                "${getYoutubeStyle()}\n"

    // The primary body font declarations are followed directly by the line-height text from
    // lineHeight, and both side margins use margins.body.
    private fun CssConfig.getBodyStyle() = "body {" +
                "${bodyFonts.primary.format(fontsFolder)}${heights.body.lineHeight} " +
                "word-break: break-word; " +
                "margin-left: ${margins.body}; " +
                "margin-right: ${margins.body}; " +
                "background-color: ${colors.background};}"

    private fun CssConfig.getHeaderStyle() =
        ".header_text { ${bodyFonts.primary.family.formatFont(
        folder = fontsFolder)};}"

    // Labels use the primary body family and take the blockContainer colour.
    private fun CssConfig.getLabelStyle() =
        ".block__container > .label { ${bodyFonts.primary.family.formatFont(
        folder = fontsFolder)}; color: ${colors.blockContainer};}"

    // The em rule uses the optional regular font; when that font is null, the rule carries no font
    // declarations.
    private fun CssConfig.getRegularTextStyle() =
        ".regular_text {${regularFonts.primary.format(fontsFolder)} " +
                "line-height: ${heights.regular}; " +
                "color: ${colors.regularText}; " +
                "display: inline-block;} em { ${
        regularFonts.optional?.format(fontsFolder) ?: ""
        }; }"

    private fun CssConfig.getCaptionStyle() =
        "div.caption {${captionFonts.primary.format(fontsFolder)} " +
                "margin-top: 7px; color: ${colors.caption}; line-height: ${heights.caption}; " +
                "overflow-wrap: break-word;}"

    // The ::before rule for image embeds uses the optional attribution font when one is present
    // and repeats the attribution line height.
    private fun CssConfig.getAttributeStyle() =
        "div.attribution {${attrFonts.primary.format(fontsFolder)} " +
                "border-bottom: 1px solid ${colors.border}; " +
                "padding-bottom: 10; color: ${colors.attribute}; " +
                "line-height: ${heights.attribute}" +
                "} .embed.embed--image div.attribution::before { ${
                attrFonts.optional?.format(fontsFolder) ?: ""
                } line-height: ${heights.attribute};" +
                "}"

    // The play button is shrunk to 12% width and centred over its container by placing its corner
    // at 50%/50%, then shifting it back by half its own size.
    private fun getImageStyle() =
             "img { width: 100% !important; height: auto;} " +
             "img.play_button_image {  width: 12% !important; height: auto !important; position: " +
             "absolute; top: 50%; left: 50%; transform: translate(-50%, -50%);}"

    // The flex container lays the 4px bar, coloured like attributions, beside the quote text,
    // which is floated and offset 15px from it.
    private fun CssConfig.getQuoteTextStyle() =
        "div.vertical_blockquote_line { " +
                "min-width: 4px !important; width: 4px !important; " +
                "background-color: ${colors.attribute};" +
                " float:left; margin-top: 2; margin-bottom: 2;} " +
                "div.block_quote_text { float:left; margin-left: 15px;} " +
                "div.blockquote_container { display: flex; margin-top: 37; margin-bottom: 37;} " +
                "p.block_quote_title_style {" +
                "${quoteFonts.primary.format(fontsFolder)} line-height: " +
                "${heights.quote}; " +
                "margin: 0px;} " +
                "p.block_quote_author_style { " +
                (quoteFonts.optional?.format(fontsFolder) ?: "") +
                " margin: 10px 0px 0px 0px;}"

    private fun CssConfig.getLinkStyle() = "a { text-decoration: none; color: ${colors.link};}"

    // Each preview row has 110px of left padding, room for the 100px absolutely positioned image
    // plus a 10px gap. Its 100px min-height keeps the row from being shorter than the image.
    private fun CssConfig.getReadingListStyle() = "div.preview__list-wrapper { display:block;} " +
                "div.preview__content { " +
                "border-bottom: 1px solid ${colors.border}; " +
                "padding: 10px 0px 10px 110px; clear: both; " +
                "display:block; position:relative; min-height:100px;} " +
                "div:first-child.preview { border-top: 1px solid ${colors.border};} " +
                "div.media-image { position:absolute; width:100px; height:100px; " +
                "display:block; margin-top: 10px; margin-bottom: 10px; line-height:0;} " +
                "div.media-image .image img { width:100px; height:100px;} " +
                "a.link-underlay { width:100%; height:100%; position:relative; " +
                "color: ${colors.regularText}; text-decoration: none; left:0; right:0; " +
                "top:0; bottom:0; z-index:3;} " +
                "div.preview__list-wrapper a:link { color: ${colors.regularText};}"

    // A padding-bottom of 56.25% with zero height makes the box 9/16 as tall as it is wide, which
    // is 16:9, and the absolutely positioned iframe fills that box.
    private fun getYoutubeStyle() = ".video-container { position:relative; padding-bottom:56.25%; margin-top:20; height:0; overflow:hidden; } " +
            ".video-container iframe, .video-container object, .video-container embed { position:absolute; top:0; left:0; width:100%; height:100%;}"
}
