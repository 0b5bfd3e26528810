/*
 * Builds Compose UI for news lists: story tiles, their badges, live-blog badges and a refresh
 * button. RenderStory turns a StoryUiModel into a Tile made of one or two TileUIModel parts and
 * asks badgeData for the badge. Hero stories get a full-width cropped image part above the text
 * part, with the badge on that image. Other styles put a smaller image at the left of the text
 * part and carry the badge there. liveBlogBadgeData picks colours, icon and animation from a
 * LiveBlogBadgeState, and no function keeps state beyond its arguments.
 */
package au.com.raltalin.mobilex.news.composables

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.foundation.components.complex.BadgePosition
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.TileElementsSpacing
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Tertiary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.simple.BadgeContentPadding
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.BadgeIconSize
import au.com.raltalin.mobilex.foundation.components.simple.ButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.ButtonUIModel
import au.com.raltalin.mobilex.foundation.components.simple.Lottie
import au.com.raltalin.mobilex.foundation.components.simple.TextButton
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.articles.model.LiveBlogBadgeState
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.news.modules.home.model.UiBadge
import au.com.raltalin.mobilex.news.modules.home.model.UiStyle
import au.com.raltalin.mobilex.news.modules.stories.model.StoryAccessibilityIds

@Composable
fun RenderStory(storyUiModel: StoryUiModel, context: Context, onStoryClick: () -> Unit) {
    // Parts are added in display order, so the hero image part must be added before the text part.
    val tileUIModelComponents = ArrayList<TileUIModel>()
    // Only Hero adds this top image part; every other style leaves the list with a single text
    // part.
    if (storyUiModel.style == UiStyle.Hero) {
        tileUIModelComponents.add(
            TileUIModel(
                topVisualAsset = VisualAsset(
                    modifier = Modifier.fillMaxWidth(),
                    imageUrl = storyUiModel.imageUrl,
                    fallbackRes = R.drawable.placeholder,
                    contentScale = ContentScale.Crop,
                    tileImageSize = TileImageSize.xxxLarge
                ),
                badgeData = badgeData(storyUiModel, context), badgePosition = BadgePosition.OverLay
            )
        )
    }

    // The text part is always present; Int.MAX_VALUE for maxLinesTitle sets no practical line
    // limit on the title.
    tileUIModelComponents.add(
        TileUIModel(
            title = storyUiModel.title,
            titleStyle = labelM300Primary,
            maxLinesTitle = Int.MAX_VALUE,
            label = storyUiModel.tag,
            labelStyle = labelM100Tertiary,
            leftVisualAsset = if (storyUiModel.style != UiStyle.Hero) {
                // Non-Hero image: medium size at 16:9, with FillBounds so the image stretches to
                // the box rather than being cropped as in the hero part.
                VisualAsset(
                    imageUrl = storyUiModel.imageUrl,
                    fallbackRes = R.drawable.placeholder,
                    contentScale = ContentScale.FillBounds,
                    tileImageSize = TileImageSize.Medium,
                    aspectRatio = AspectRatio.SixteenNine.ratio
                )
            } else null,
            badgeData = if (storyUiModel.style != UiStyle.Hero) {
                // For Hero the badge is already on the top image part, so the text part gets null
                // and the badge appears once per story.
                badgeData(storyUiModel, context)
            } else {
                null
            },
            badgePosition = BadgePosition.OverLay,
            contentVerticalAlignment = Alignment.Top
        )
    )
    // The whole tile, with every part, shares the one click handler.
    Tile(
        tileUIModelComponents,
        cornerType = TileCornerType.None,
        elementsSpacing = TileElementsSpacing.Medium,
        contentPadding = TileContentPadding.None,
        onClick = { onStoryClick.invoke() }
    )
}

// Badge for a story, or null when the story has no badge text
@Composable
fun badgeData(storyUiModel: StoryUiModel, context: Context): BadgeData? {
    // The badge depends on badgeText: with null text this returns null even if a badge type is
    // set.
    return storyUiModel.badgeText?.let {
        // The icon name comes from the enum name in lower case, e.g. UiBadge.Video gives "video"
        // and so the drawable name "ic_badge_video".
        val badgeUrl = storyUiModel.badge?.name?.lowercase()
        // Text is neutral_0 on a neutral_900 background; the icon tint is neutral_0 when the story
        // has an image, otherwise secondaryLabel.
        BadgeData(text = it,
            textStyle = labelM100PrimaryBold.copy(color = au.com.raltalin.mobilex.core.R.color.neutral_0.toColorRes),
            iconRes = context.getDrawableRes("ic_badge_$badgeUrl"),
            iconTintRes = if (storyUiModel.imageUrl != null) au.com.raltalin.mobilex.core.R.color.neutral_0 else R.color.secondaryLabel,
            badgeContentPadding = BadgeContentPadding.Large,
            backgroundColorRes = au.com.raltalin.mobilex.core.R.color.neutral_900,
            testTag = StoryAccessibilityIds.topBadgeView + when (storyUiModel.badge) {
                // Video, Audio and Live append their own suffix to topBadgeView; any other badge,
                // or null, leaves the tag as topBadgeView alone.
                UiBadge.Video -> StoryAccessibilityIds.videoBadgePostfix
                UiBadge.Audio -> StoryAccessibilityIds.audioBadgePostfix
                UiBadge.Live -> StoryAccessibilityIds.liveBadgePostfix
                else -> ""
            },
            display = if (storyUiModel.badge == UiBadge.Live) BadgeDisplay.Theme else BadgeDisplay.Custom,
            iconSize = BadgeIconSize.Pico
        )
    }
}

/**
 * Builds a live-blog badge from caller text and style; only the colours, icon and animation vary
 * with the state.
 */
@Composable
fun liveBlogBadgeData(
    badgeText: String, textStyle: TextStyle = TextStyle.Default, state: LiveBlogBadgeState): BadgeData {
    // These when blocks cover both states with no else, so adding a LiveBlogBadgeState value stops
    // compilation until each is updated.
    val bgColor = when (state) {
        LiveBlogBadgeState.LIVE_NOW -> R.color.primaryLabelDark.toColorRes
        LiveBlogBadgeState.LIVE_ENDED -> R.color.alertWarn.toColorRes
    }

    // Note the roles below: bgColor becomes the text colour and txtColor becomes the background
    // resource.
    val txtColor = when (state) {
        LiveBlogBadgeState.LIVE_NOW -> R.color.themeColour
        LiveBlogBadgeState.LIVE_ENDED -> R.color.primaryBackgroundDark
    }

    val iconSize = when (state) {
        LiveBlogBadgeState.LIVE_NOW -> BadgeIconSize.Small
        LiveBlogBadgeState.LIVE_ENDED -> BadgeIconSize.Pico
    }

    // LIVE_NOW shows the animated Lottie dot with no static icon; LIVE_ENDED shows ic_info tinted
    // alertWarn and no animation. The caller's textStyle keeps its font settings and only its
    // colour is replaced.
    return BadgeData(
        text = badgeText,
        textStyle = textStyle.copy(color = bgColor),
        iconRes = if(state == LiveBlogBadgeState.LIVE_ENDED) R.drawable.ic_info else null,
        iconTintRes = if(state == LiveBlogBadgeState.LIVE_ENDED) R.color.alertWarn else null,
        display = BadgeDisplay.Custom,
        badgeContentPadding = BadgeContentPadding.Large,
        backgroundColorRes = txtColor,
        iconSize = iconSize,
        animatedIcon = if(state == LiveBlogBadgeState.LIVE_NOW) Lottie("lottie_live_light_dot.json") else null,
    )
}


@Composable
fun RenderRefreshButton(
    onRefreshClick: () -> Unit
) {
    // Full-width Box with centre alignment places the button in the horizontal middle of the row.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The button model is built on each recomposition from fixed string, colour and icon
        // resources.
        val button = ButtonUIModel(
            text = R.string.live_blog_refresh.toStringRes,
            textStyle = labelM200PrimaryMedium.copy(color = R.color.secondaryLabel.toColorRes),
            buttonDisplay = ButtonDisplay.Light,
            iconRes = R.drawable.ic_refresh
        )
        // The lambda defers the call, so onRefreshClick runs only when the button is tapped.
        TextButton(Modifier, button, onClick = { onRefreshClick() })
    }
}
