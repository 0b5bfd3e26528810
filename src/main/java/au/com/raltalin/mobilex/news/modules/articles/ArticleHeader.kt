/*
 * Renders an article header in Compose from top to bottom: a 16:9 image with an optional play
 * badge, an optional image caption with a skeleton placeholder, a block with an optional live blog
 * badge, the topic, the title and the description, an optional published line with brand links,
 * and an updated/authors/source tile with topic tags when there are any. ArticleHeader puts each
 * section into TileUIModel lists and passes them to Tile, and the text styles it sets go through
 * scaled so their sizes follow fontScale. Taps go back through the nullable callback with safe
 * calls, so a null callback turns each tap into a no-op. buildLinkedText turns a keyword-to-url
 * map into clickable spans, and SkeletonLoader shows either placeholder bars or the caption,
 * depending on its isLoading flag.
 */
package au.com.raltalin.mobilex.news.modules.articles

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.foundation.components.complex.BadgePosition
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.TileElementsSpacing
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryActionRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM400Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM500PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM800PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeContentPadding
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.BadgeIconSize
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.composables.liveBlogBadgeData
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleType
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleUiModel
import au.com.raltalin.mobilex.core.R as CoreR
import au.com.raltalin.mobilex.mobilexcomponent.R as ComponentR

// Line height and letter spacing applied to every scaled article header text style
private val ARTICLE_LINE_HEIGHT = 1.4.em
private val ARTICLE_LETTER_SPACING = 0.7.sp

/**
 * Number of placeholder bars SkeletonLoader draws while the caption loads; the last bar is drawn
 * at half width.
 */
private const val SKELETON_LOADER_TIMES = 3

/**
 * fontScale multiplies each dimen font size through scaled, which reads the dimen's value as sp.
 * For example, a 16 dimen at fontScale 1.5 becomes 24.sp, with the fixed article line height and
 * letter spacing added.
 */
@Composable
fun ArticleHeader(
    uiModel: ArticleUiModel,
    callback: ArticleUiModel.Callback?,
    fontScale: Float,
) {
    // Needed to turn uiModel.brandRes into a drawable for the topic row's leading icon.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 16:9 article image, with a play badge centred over it when the article is playable
        Tile(
            uiModels = listOf(
                TileUIModel(
                    visualAsset = VisualAsset(
                        modifier = Modifier.fillMaxWidth(),
                        mediaUrl = uiModel.thumbnailUrl,
                        showShimmer = false,
                        aspectRatio = AspectRatio.SixteenNine.ratio,
                        placeHolderIcon = R.drawable.placeholder,
                        contentScale = ContentScale.FillBounds,
                        imageSize = TileImageSize.xxxLarge,
                    ),
                    badgeData = if (uiModel.playable) {
                        // The trailing lambda is the badge's click handler. The badge is only
                        // built when the article is playable; otherwise badgeData is null and no
                        // badge is drawn.
                        BadgeData(
                            iconSize = BadgeIconSize.Large,
                            iconDrawable = R.drawable.ic_play,
                            iconTint = R.color.primaryBackground,
                            display = BadgeDisplay.Transparent,
                        ) {
                            callback?.onPlayClick()
                        }
                    } else null,
                    badgePosition = BadgePosition.OverLay,
                    badgeAlignment = Alignment.Center,
                ),
            ),
        )
        // The caption section exists only when imageDesc is non-null. While loadingImageDesc is
        // true, SkeletonLoader shows bars in primaryBackground instead of the text.
        uiModel.imageDesc?.let { imageDesc ->
            SkeletonLoader(
                SKELETON_LOADER_TIMES,
                R.color.primaryBackground,
                uiModel.loadingImageDesc,
                imageDesc,
                fontScale,
            )
        }
        // The order of entries here is the order on screen: live blog badge if present, then
        // topic, then title and description. A non-live article gets two entries.
        val items = arrayListOf<TileUIModel>()
        if (uiModel.type == ArticleType.LIVE_BLOG) {
            // Live blog status badge shown above the topic row
            items.add(
                TileUIModel(
                    badgeData = liveBlogBadgeData(
                        text = uiModel.liveBlogBadgeText,
                        badgeTextStyle = scaled(labelM100PrimaryBold, fontScale, CoreR.dimen.font_m100),
                        state = uiModel.liveBlogBadgeState,
                    ),
                ),
            )
        }
        // The second argument to onTopicClick is true here and false for the tag badges below, so
        // the receiver can tell the header topic from a tag.
        items.add(
            TileUIModel(
                // Tappable topic with the brand icon
                modifier = Modifier.clickable { callback?.onTopicClick(uiModel.topic, true) },
                body = uiModel.topic,
                bodyStyle = scaled(labelM500PrimaryBold, fontScale, CoreR.dimen.font_m500)
                    .copy(color = R.color.tertiaryLabel.toColorRes),
                leadingIcon = VisualAsset(
                    imageResource = context.getDrawableRes(uiModel.brandRes),
                    type = VisualAssetType.Icon,
                ),
            ),
        )
        // Int.MAX_VALUE for both max-line settings lets the title and description wrap without
        // truncation.
        items.add(
            TileUIModel(
                title = uiModel.name,
                titleMaxLines = Int.MAX_VALUE,
                titleStyle = scaled(labelM800PrimaryBold, fontScale, CoreR.dimen.font_m800),
                body = uiModel.desc,
                bodyStyle = scaled(labelM400Secondary, fontScale, CoreR.dimen.font_m400),
                bodyMaxLines = Int.MAX_VALUE,
                bodyModifier = Modifier.padding(vertical = ComponentR.dimen.spacing_10.toDimenRes),
            ),
        )
        Tile(
            uiModels = items,
            backgroundColor = R.color.secondaryBackground.toColorRes,
            cornerType = TileCornerType.None,
            contentPadding = TileContentPadding.Large,
            elementSpacing = TileElementsSpacing.Medium,
        )
        // The whole published line is skipped when publishedText is null.
        uiModel.publishedText?.let { publishedText ->
            val publishedTextBrandLinks = uiModel.publishedTextBrandLinks
            val publishedTextBrandColor = uiModel.publishedTextBrandColor
            // Read here because colorResource is composable and cannot be called inside remember's
            // lambda. It is also a remember key, so a theme colour change rebuilds the text.
            val themeColour = colorResource(R.color.themeColour)
            // The AnnotatedString is rebuilt only when the text, the link map, the brand colour
            // string or the theme colour changes, not on every recomposition.
            val linkedPublishText = remember(publishedText, publishedTextBrandLinks, publishedTextBrandColor, themeColour) {
                // Color.parseColor throws IllegalArgumentException on a malformed colour string.
                // runCatching turns that into null, so a bad or missing brand colour falls back to
                // the theme colour.
                buildLinkedText(
                    rawText = publishedText,
                    links = uiModel.publishedTextBrandLinks,
                    linkColor = uiModel.publishedTextBrandColor
                        ?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
                        ?: themeColour,
                ) { url ->
                    callback?.onBrandClick(url)
                }
            }
            Text(
                text = linkedPublishText,
                modifier = Modifier.padding(
                    start = ComponentR.dimen.spacing_12.toDimenRes,
                    top = ComponentR.dimen.spacing_10.toDimenRes,
                    bottom = ComponentR.dimen.spacing_4.toDimenRes,
                ),
                style = scaled(labelM300SecondaryRegular, fontScale, CoreR.dimen.font_m300),
            )
        }
        // Updated/authors/source line, followed by the topic tags when there are any
        val tagItems = arrayListOf<TileUIModel>()
        // This entry is always added, so the updated/authors/source tile shows even when there are
        // no tags.
        tagItems.add(
            TileUIModel(
                body = uiModel.updatedText,
                bodyStyle = scaled(labelM300SecondaryRegular, fontScale, CoreR.dimen.font_m300),
                bodyMaxLines = Int.MAX_VALUE,
                subtitle = uiModel.authors,
                subtitleStyle = scaled(labelM300SecondaryRegular, fontScale, CoreR.dimen.font_m300),
                footer = uiModel.source,
                footerStyle = scaled(labelM300SecondaryRegular, fontScale, CoreR.dimen.font_m300),
                fullWidth = true,
            ),
        )
        // Null or empty tags add no topics entry, which leaves only the metadata entry in this
        // tile.
        if (!uiModel.tags.isNullOrEmpty()) {
            tagItems.add(
                TileUIModel(
                    title = R.string.article_topics.toStringRes,
                    titleStyle = scaled(labelM300Primary, fontScale, CoreR.dimen.font_m300),
                    tags = uiModel.tags?.map { tag ->
                        BadgeData(
                            text = tag,
                            badgeTextStyle = scaled(
                                labelM300PrimaryActionRegular,
                                fontScale,
                                CoreR.dimen.font_m300,
                            ),
                            display = BadgeDisplay.Theme,
                            contentPadding = BadgeContentPadding.Large,
                        ) {
                            // Each badge passes its own tag text and false, as opposed to the true
                            // sent for the header topic.
                            callback?.onTopicClick(tag, false)
                        }
                    } ?: emptyList(),
                    fullWidth = true,
                ),
            )
        }
        // Rendered without a divider, directly below the metadata and tag entries.
        Tile(
            uiModels = tagItems,
            contentPadding = TileContentPadding.Large,
            showDivider = false,
        )
    }
}

// Builds an AnnotatedString from raw text and a map of keyword -> url, styling the first
// occurrence of each keyword as a link in linkColor and routing taps to callback
fun buildLinkedText(
    rawText: String,
    links: Map<String, String>,
    linkColor: Color,
    callback: (String) -> Unit,
): AnnotatedString = buildAnnotatedString {
    // The full raw text is appended first, so each link below is just a character range over it.
    append(rawText)
    // indexOf is case-sensitive and finds only the first occurrence, so repeated keywords link
    // once. A keyword that is not found makes return@forEach skip to the next map entry. For
    // example, "By Acme News" with the keyword "Acme" gives start 3 and end 7.
    links.forEach { (keyword, url) ->
        val start = rawText.indexOf(keyword).takeIf { it != -1 } ?: return@forEach
        // The end index is exclusive. The url travels as the annotation tag, and the listener
        // casts the link back to Clickable to read it, which holds because this function adds only
        // Clickable annotations.
        addLink(
            LinkAnnotation.Clickable(
                tag = url,
                styles = TextLinkStyles(style = SpanStyle(color = linkColor)),
                linkInteractionListener = { link -> callback((link as LinkAnnotation.Clickable).tag) },
            ),
            start,
            start + keyword.length,
        )
    }
}

// Shows fading placeholder bars while the caption is loading, otherwise the caption itself
@Composable
fun SkeletonLoader(
    times: Int,
    backgroundRes: Int,
    isLoading: Boolean,
    caption: String,
    fontScale: Float,
) {
    // Visibility flag for the placeholder bars, kept across recompositions by remember and fed to
    // AnimatedVisibility.
    var state by remember { mutableStateOf(true) }
    Box(
        modifier = Modifier
            .background(R.color.secondaryBackground.toColorRes)
            .padding(
                start = ComponentR.dimen.spacing_12.toDimenRes,
                top = ComponentR.dimen.spacing_12.toDimenRes,
                end = ComponentR.dimen.spacing_12.toDimenRes,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // isLoading alone chooses between the placeholder bars and the caption text.
        if (isLoading) {
            AnimatedVisibility(
                visible = state,
                enter = fadeIn(),
                exit = fadeOut(),
                content = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // With times = 3, bars 0 and 1 fill the width and bar 2 fills half. Each
                        // bar is an empty Text used only as a sized block. The background comes
                        // after the bottom padding in the chain, so the padding shows as a gap
                        // between bars.
                        for (i in 0 until times) {
                            Text(
                                text = "",
                                modifier = Modifier
                                    .fillMaxWidth(if (i == times - 1) 0.5f else 1.0f) // Partial width for last item
                                    .height(ComponentR.dimen.spacing_20.toDimenRes)
                                    .padding(bottom = ComponentR.dimen.spacing_10.toDimenRes)
                                    .background(colorResource(backgroundRes)),
                            )
                        }
                    }
                },
            )
        } else {
            // Reset so the bars show again when loading resumes.
            state = true
            // The caption uses the smallest scaled label style, with a small bottom padding inside
            // the padded background box.
            Text(
                text = caption,
                modifier = Modifier
                    .padding(bottom = ComponentR.dimen.spacing_2.toDimenRes),
                style = scaled(labelM100Secondary, fontScale, CoreR.dimen.font_m100),
            )
        }
    }
}

// Scales the dimen font size by fontScale and applies the article line height and letter spacing
@Composable
private fun scaled(style: TextStyle, fontScale: Float, fontSizeDimen: Int): TextStyle =
    style.copy(
        fontSize = fontSizeDimen.toDimenRes.value.sp * fontScale,
        letterSpacing = ARTICLE_LETTER_SPACING,
        lineHeight = ARTICLE_LINE_HEIGHT,
    )
