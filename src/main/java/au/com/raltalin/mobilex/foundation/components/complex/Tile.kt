/*
 * Renders a vertical stack of tile rows from a list of TileUIModel values, with an optional
 * background colour or image, rounded clipping, click handling and one merged accessibility
 * description. Tile maps its enum arguments to padding, element spacing and corner radius, then
 * passes the padding and spacing to TileRowContent for each model. That row lays out an optional
 * top scrubber and top asset, then a line of leading asset, text body, badge, radio control and
 * trailing asset. TileRowBody stacks the text parts and badges, and Render draws each VisualAsset
 * according to its visualAssetType.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import au.com.raltalin.mobilex.foundation.components.foundation.StyledSwitch
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.foundation.components.simple.BadgeViewRow
import au.com.raltalin.mobilex.foundation.components.simple.Icon
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubber
import au.com.raltalin.mobilex.foundation.components.simple.TextButton
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Draws every model in tileUIModelList as one row, in list order, inside a single column that
 * carries the background, click and semantics modifiers. The padding chosen here is used twice: as
 * the start padding of each row and as the top and bottom spacer of the tile, but the spacers
 * appear only when a colour or visual asset is given. For example, Medium padding resolves
 * spacing_10, so with a colour set and showSpacer true each row is inset by that amount and the
 * tile gets a spacer of that size above the first row and below the last.
 */
@Composable
fun Tile(
    tileUIModelList: List<TileUIModel>,
    color: Color? = null,
    visualAsset: VisualAsset? = null,
    cornerType: TileCornerType = TileCornerType.Small,
    contentPadding: TileContentPadding = TileContentPadding.None,
    elementsSpacing: TileElementsSpacing = TileElementsSpacing.Small,
    showSpacer: Boolean = true,
    isRounded: Boolean = false,
    contentDescription: String? = null,
    onClick: (() -> Unit)? = null,
) {

    // An empty list emits nothing at all, not even an empty clickable or coloured container.
    if (tileUIModelList.isEmpty()) return

    // Each padding level is resolved to a Dp dimension; None uses spacing_0, so rows start flush
    // with the tile edge.
    val padding = when (contentPadding) {
        TileContentPadding.None -> R.dimen.spacing_0.toDimenRes
        TileContentPadding.Small -> R.dimen.spacing_8.toDimenRes
        TileContentPadding.Medium -> R.dimen.spacing_10.toDimenRes
        TileContentPadding.Large -> R.dimen.spacing_12.toDimenRes
        TileContentPadding.xLarge -> R.dimen.spacing_16.toDimenRes
    }

    // The spacing is handed down to TileRowBody, where it becomes the gap under the label and the
    // gap between title and description.
    val spacing = when (elementsSpacing) {
        TileElementsSpacing.Small -> R.dimen.spacing_4.toDimenRes
        TileElementsSpacing.Medium -> R.dimen.spacing_8.toDimenRes
        TileElementsSpacing.Large -> R.dimen.spacing_16.toDimenRes
    }

    // Any corner type not named here falls back to the none radius.
    val cornerRadius = when (cornerType) {
        TileCornerType.Small -> R.dimen.corner_radius_tile_small.toDimenRes
        TileCornerType.Medium -> R.dimen.corner_radius_tile_medium.toDimenRes
        TileCornerType.Large -> R.dimen.corner_radius_tile_large.toDimenRes
        else -> R.dimen.corner_radius_tile_none.toDimenRes
    }

    // The clip sits before the background, so the colour is drawn inside the rounded shape.
    // Because it also precedes the click modifier in the chain, the ripple is clipped too. Without
    // a colour there is no clip, and the corner radius has no effect.
    val backgroundModifier = if (color != null) {
        Modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(color)
    } else Modifier

    // The interaction source is remembered so the same instance survives recomposition while
    // onClick stays non-null. With a null onClick the tile is not clickable and shows no ripple.
    val clickModifier = if (onClick != null) {
        Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(),
            onClick = onClick
        )
    } else Modifier

    // clearAndSetSemantics drops the semantics of every child, so a screen reader hears only this
    // description instead of the individual texts. A null or empty description leaves the
    // children's own semantics in place.
    val semanticsModifier = if (!contentDescription.isNullOrEmpty()) {
        Modifier.clearAndSetSemantics {
            this.contentDescription = contentDescription
        }
    } else Modifier

    // The modifiers are chained in a fixed order: background and clip first, then click, then
    // semantics.
    Column(
        modifier = backgroundModifier.then(clickModifier).then(semanticsModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The Box lets the background image sit behind the rows. matchParentSize makes the image
        // take the size the rows already occupy, so a large image cannot enlarge the tile.
        // ContentScale.Crop then fills that area.
        Box(contentAlignment = Alignment.TopStart) {
            // Background image
            visualAsset?.iconRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop,
                )
            }

            Column {

                // The top spacer can be turned off with showSpacer, but the matching bottom spacer
                // further down ignores that flag.
                if ((color != null || visualAsset != null) && showSpacer)
                    Spacer(Modifier.size(padding))

                // Rows after the first are separated by a fixed spacing_8 gap, whatever
                // elementsSpacing says; the index check keeps the first row from getting a leading
                // gap.
                tileUIModelList.forEachIndexed { index, uiModel ->

                    if (index != 0) Spacer(
                        Modifier.size(
                            R.dimen.spacing_8.toDimenRes
                        )
                    )

                    // The row and its overlay badge share a Box, so the badge, composed second, is
                    // drawn on top of the row content.
                    Box(contentAlignment = Alignment.TopStart) {

                        TileRowContent(
                            model = uiModel,
                            startPadding = padding,
                            spacing = spacing,
                            isRounded = isRounded
                        )

                        // Only the OverLay position is handled at this level; the other badge
                        // positions are placed inside TileRowContent and TileRowBody. The badge
                        // defaults to the top-start corner and is inset by spacing_6.
                        if (uiModel.badgePosition == BadgePosition.OverLay) {
                            uiModel.badgeData?.let { badgeData ->
                                Box(
                                    modifier = Modifier
                                        .padding(R.dimen.spacing_6.toDimenRes)
                                        .align(uiModel.badgeAlignment ?: Alignment.TopStart),
                                ) {
                                    BadgeView(badgeData = badgeData)
                                }
                            }
                        }
                    }

                    // The divider belongs to the current row, so the last row can show one as
                    // well. Its vertical padding adds spacing_8 above and below the line.
                    if (uiModel.showDivider) {
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(vertical = R.dimen.spacing_8.toDimenRes)
                                .fillMaxWidth(),
                            thickness = R.dimen.divider_thickness.toDimenRes,
                            color = R.color.divider.toColorRes,
                        )
                    }
                }

                // The closing spacer mirrors the top one but is drawn whenever a colour or visual
                // asset is present.
                if (color != null || visualAsset != null) Spacer(Modifier.size(padding))

            }
        }
    }
}

/**
 * Lays out one model. The top scrubber and the top asset come first, stacked vertically and
 * without the start padding. Below them runs a horizontal row: leading asset, text column, an
 * optional Before badge, the control, then the trailing asset. Only the trailing asset receives
 * the tile's start padding as its own padding.
 */
@Composable
private fun TileRowContent(
    model: TileUIModel,
    startPadding: Dp,
    spacing: Dp,
    isRounded: Boolean,
) {
    Column {

        // Progress scrubber top
        model.progressScrubberUIModel?.let { progressScrubberUIModel ->
            if (model.progressScrubberPosition == ProgressScrubberPosition.Top) {
                // This is the only place the model's progressScrubberModifier is applied; the
                // bottom scrubber in TileRowBody is drawn without it.
                ProgressScrubber(
                    model.progressScrubberModifier,
                    progressScrubberUIModel
                )
                Spacer(Modifier.size(R.dimen.spacing_8.toDimenRes))
            }
        }

        // Top image
        model.topVisualAsset?.let { asset ->
            Render(
                asset = asset,
                startPadding = R.dimen.spacing_0.toDimenRes,
                isRounded = isRounded,
                horizontal = model.contentHorizontalArrangement,
            )
        }

        // Content columns
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = startPadding),
            horizontalArrangement = model.contentHorizontalArrangement,
            verticalAlignment = model.contentVerticalAlignment,
        ) {

            // Leading image
            model.leftVisualAsset?.let { asset ->
                Render(
                    asset = asset,
                    startPadding = R.dimen.spacing_0.toDimenRes,
                    isRounded = isRounded,
                    horizontal = model.contentHorizontalArrangement,
                )
            }

            // With SpaceBetween the text column keeps its natural width and is centred, so the
            // row's arrangement spreads the children apart. In every other case the column takes
            // weight 1f, fills the remaining width and pushes the control and trailing asset to
            // the end. The model's own modifier is applied only in that weighted case.
            Column(
                modifier =
                    if (model.contentHorizontalArrangement == Arrangement.SpaceBetween)
                        Modifier
                    else
                        model.modifier.weight(weight = 1f),
                horizontalAlignment =
                    if (model.contentHorizontalArrangement == Arrangement.SpaceBetween)
                        Alignment.CenterHorizontally
                    else
                        Alignment.Start
            ) {
                TileRowBody(
                    model = model,
                    captionModel = labelM300SecondaryRegular,
                    spacing = spacing,
                )
            }

            // Both spacers are emitted whenever the position is Before, even if RenderBadge then
            // draws nothing because the badge data or its text is null.
            if (model.badgePosition == BadgePosition.Before) {
                Spacer(Modifier.width(R.dimen.spacing_8.toDimenRes))
                RenderBadge(model.badgeData)
                Spacer(Modifier.width(R.dimen.spacing_12.toDimenRes))
            }

            // The control sits after the text and any Before badge, but before the trailing asset.
            RenderControls(model)

            // Trailing image
            model.rightVisualAsset?.let { asset ->
                Render(
                    asset = asset,
                    startPadding = startPadding,
                    isRounded = isRounded,
                    horizontal = model.contentHorizontalArrangement,
                )
            }
        }
    }
}

/**
 * Only the Radio control type is drawn; a null tileControlType draws no control.
 */
@Composable
private fun RenderControls(model: TileUIModel) {
    model.tileControlType?.let {
        when (it) {

            TileControlType.Radio -> {
                // A click reports the negation of the current selection, so clicking a selected
                // radio passes false. Disabled colours reuse the enabled ones at 0.38 alpha.
                RadioButton(
                    selected = model.selectedOption,
                    onClick = { model.onRadioChange?.invoke(!model.selectedOption) },
                    enabled = model.tileControlEnabled,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = R.color.themeColour.toColorRes,
                        unselectedColor = R.color.secondaryLabel.toColorRes,
                        disabledSelectedColor = R.color.themeColour.toColorRes
                            .copy(alpha = DisabledSelectedIconOpacity),
                        disabledUnselectedColor = R.color.secondaryLabel.toColorRes
                            .copy(alpha = DisabledSelectedIconOpacity)
                    ),
                )
            }
        }
    }
}

/**
 * Emits the text parts in a fixed order directly into the caller's column: label, the title line,
 * an optional gap, the description line, the bottom scrubber, the subtitle and the badge row. The
 * label, the gap and the title line depend on the spacing and on the badge position.
 */
@Composable
private fun TileRowBody(
    model: TileUIModel,
    captionModel: TextStyle,
    spacing: Dp,
) {

    // Null or blank labels are skipped entirely, so they add neither the text nor the bottom gap
    // of the given spacing.
    model.label?.takeIf { it.isNotBlank() }?.let { labelText ->
        Text(
            text = labelText,
            modifier = model.labelModifier
                .padding(end = R.dimen.spacing_8.toDimenRes, bottom = spacing),
            overflow = TextOverflow.Ellipsis,
            maxLines = model.maxLinesLabel,
            style = model.labelStyle,
        )
    }

    // Title + optional inline caption
    Row(verticalAlignment = model.contentVerticalAlignment) {
        // The message is drawn after the title with the caption style passed in by the caller,
        // followed by an After badge.
        if (model.title != null) RenderTitle(model)
        model.message?.let { message ->
            Text(
                text = message,
                style = captionModel
            )
        }
        if (model.badgePosition == BadgePosition.After) {
            RenderBadge(model.badgeData)
        }
    }

    // Description + optional inline badge
    if (model.title != null) {
        // The gap below the title is added only when something follows it. That means a
        // description, or an Inline badge whose text is non-null, which is exactly what
        // RenderBadge needs before it draws anything. Without a title there is never a gap here.
        if (model.description != null) {
            Spacer(modifier = Modifier.height(spacing))
        } else {
            if (model.badgePosition == BadgePosition.Inline && model.badgeData?.text != null) {
                Spacer(modifier = Modifier.height(spacing))
            }
        }
    }

    // An Inline badge is placed before the description, top-aligned on the same line.
    Row(verticalAlignment = Alignment.Top) {
        if (model.badgePosition == BadgePosition.Inline) {
            RenderBadge(model.badgeData)
        }
        RenderDescription(model)
    }

    // Progress scrubber bottom
    model.progressScrubberUIModel?.let { progressScrubberUIModel ->
        if (model.progressScrubberPosition == ProgressScrubberPosition.Bottom) {
            // The bottom scrubber takes a spacing_16 gap above it and a spacing_8 gap below it,
            // and is drawn without the model's scrubber modifier.
            Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
            ProgressScrubber(progressScrubberUIModel = progressScrubberUIModel)
            Spacer(modifier = Modifier.height(R.dimen.spacing_8.toDimenRes))
        }
    }

    // Subtitle
    model.subtitle?.let { subtitleText ->
        Spacer(modifier = Modifier.height(R.dimen.spacing_4.toDimenRes))
        Text(
            text = subtitleText,
            overflow = TextOverflow.Ellipsis,
            maxLines = model.maxLinesSubtitle,
            style = model.subtitleStyle,
        )
    }

    // Model badge
    if (model.badgeRowData.isNotEmpty()) {
        // The badge row is drawn only for a non-empty list and sits spacing_4 below whatever came
        // before it.
        BadgeViewRow(
            modifier = Modifier.padding(top = R.dimen.spacing_4.toDimenRes),
            list = model.badgeRowData,
        )
    }
}

/**
 * Centres the description only under SpaceBetween, matching the centred text column in
 * TileRowContent; otherwise it is start-aligned.
 */
@Composable
private fun RenderDescription(model: TileUIModel) {
    model.description?.let { inlineCaption ->
        Text(
            text = inlineCaption,
            textAlign =
                if (model.contentHorizontalArrangement == Arrangement.SpaceBetween)
                    TextAlign.Center
                else
                    TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = model.maxLinesDescription,
            style = model.descriptionStyle,
        )
    }
}

/**
 * Draws the title with the same centring rule as the description. When tileControlEnabled is
 * false, the title style keeps everything but its colour, which becomes primaryLabel at 0.38
 * alpha, so a disabled control also dims the title.
 */
@Composable
private fun RenderTitle(model: TileUIModel) {
    model.title?.let { titleText ->
        Text(
            text = titleText,
            modifier = model.titleModifier
                .padding(end = R.dimen.spacing_8.toDimenRes),
            textAlign =
                if (model.contentHorizontalArrangement == Arrangement.SpaceBetween)
                    TextAlign.Center
                else
                    TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = model.maxLinesTitle,
            style =
                if (!model.tileControlEnabled) model.titleStyle.copy(
                    color = R.color.primaryLabel.toColorRes
                        .copy(alpha = DisabledSelectedIconOpacity)
                )
                else model.titleStyle,
        )
    }
}

/**
 * A badge is shown only when both the data and its text are non-null, so a BadgeData with null
 * text produces nothing.
 */
@Composable
private fun RenderBadge(badgeData: BadgeData?) {
    badgeData?.let { data ->
        data.text?.let {
            Row(verticalAlignment = Alignment.Top) {
                BadgeView(badgeData = data)
            }
        }
    }
}

/**
 * Draws one visual asset according to its type. Most types need their own UI model to be non-null,
 * otherwise they draw nothing. The startPadding is used differently by type: as end padding for
 * the countdown timer, as start padding for icons and images, and for text buttons only under
 * SpaceBetween.
 */
@Composable
private fun Render(
    asset: VisualAsset,
    startPadding: Dp,
    isRounded: Boolean,
    horizontal: Arrangement.Horizontal,
) {
    when (asset.visualAssetType) {
        VisualAssetType.CountdownTimer -> {
            // Timer callbacks are forwarded through safe calls, so null handlers on the asset
            // simply ignore updates and completion.
            asset.countdownTimerUIModel?.let {
                CountdownTimer(
                    countdownTimerUIModel = it,
                    modifier = Modifier.padding(end = startPadding),
                    onTimeUpdate = { time -> asset.onCountdownValueChange?.invoke(time) },
                    onTimerFinish = { asset.onCountdownFinish?.invoke() },
                )
            }
        }

        // The progress indicator ignores startPadding and the asset's modifier and is coloured
        // only from themeColor.
        VisualAssetType.CircularProgressIndicator -> {
            CircularProgressIndicator(
                color = asset.themeColor.toColorRes,
            )
        }

        // The media button is framed by spacing_2 before and spacing_12 after, and both spacers
        // are skipped with the button when its model is null.
        VisualAssetType.MediaControlButton -> {
            asset.mediaControlButtonUIModel?.let {
                Spacer(modifier = Modifier.width(R.dimen.spacing_2.toDimenRes))
                MediaControlButton(
                    modifier = asset.modifier,
                    mediaControlButtonUIModel = it,
                )
                Spacer(
                    modifier = Modifier.width(R.dimen.spacing_12.toDimenRes)
                )
            }
        }

        // The switch reports its new checked value to the model's handler; a null handler ignores
        // the change.
        VisualAssetType.Switch -> {
            asset.switchUIModel?.let { switchUIModel ->
                StyledSwitch(
                    checked = switchUIModel.switchChecked,
                    onSwitchChange = { checked -> switchUIModel.onSwitchChange?.invoke(checked) }
                )
            }
        }

        // Under SpaceBetween the button's end padding equals the given startPadding; in every
        // other case it is a fixed spacing_12.
        VisualAssetType.TextButton -> {
            asset.buttonUIModel?.let {
                Box(
                    modifier = Modifier.padding(
                        end = if (horizontal == Arrangement.SpaceBetween) startPadding
                        else R.dimen.spacing_12.toDimenRes
                    )
                ) {
                    TextButton(
                        buttonUIModel = it,
                        onClick = { asset.onClick?.invoke() },
                    )
                }
            }
        }

        // A null iconRes draws nothing for this type. A null fallbackRes is passed on as 0.
        VisualAssetType.Icon -> {
            asset.iconRes?.let { resId ->
                Box(
                    modifier = Modifier.padding(start = startPadding),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Icon(
                        resId = asset.iconRes,
                        colorFilter = asset.iconTint?.let { ColorFilter.tint(it) },
                        placeholder = asset.fallbackRes ?: 0,
                        contentScale = asset.contentScale,
                    )
                }
            }
        }

        else -> {
            Box(modifier = asset.modifier.padding(start = startPadding)) {
                // The asset's modifier is applied both to the wrapping Box and to the image
                // itself, and the aspect ratio is appended to the image only when one is set.
                TileImage(
                    modifier = asset.modifier.then(
                        asset.aspectRatio?.let { Modifier.aspectRatio(it) }
                            ?: Modifier
                    ),
                    imageUrl = asset.imageUrl,
                    drawableRes = asset.iconRes,
                    fallbackRes = asset.fallbackRes ?: 0,
                    size = asset.tileImageSize,
                    contentScale = asset.contentScale,
                    isRounded = asset.isRoundedImage,
                    iconButton = asset.iconButton
                )
            }
        }
    }

    // A trailing spacing_12 gap follows the asset unless it is a media control button or the row
    // uses SpaceBetween. Otherwise the gap is skipped only when imageUrl, iconRes and iconButton
    // are all null and fallbackRes is exactly 0, because a null fallback or any non-zero fallback
    // makes the first group true. For example, a Switch asset with no image fields and a null
    // fallback still gets the gap.
    if ((asset.imageUrl != null || asset.iconRes != null ||
        asset.iconButton != null || asset.fallbackRes == null || asset.fallbackRes != 0)
        && (asset.visualAssetType != VisualAssetType.MediaControlButton
                && horizontal != Arrangement.SpaceBetween)
    )
        Spacer(
            Modifier.size(
                R.dimen.spacing_12.toDimenRes
            )
        )
}

/**
 * Alpha used for the disabled radio colours and for the dimmed title colour when the control is
 * disabled.
 */
const val DisabledSelectedIconOpacity = 0.38f
