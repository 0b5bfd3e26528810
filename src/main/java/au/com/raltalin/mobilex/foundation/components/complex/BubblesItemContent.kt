/*
 * Renders a horizontally scrolling row of tappable bubbles, each with an optional badge and a
 * centred label. BubblesRow keeps one int state holding a measured badge height in pixels. It
 * halves that height into a Dp offset and builds a BubblesItemContent that the LazyRow calls once
 * per index. Each item writes its badge's measured height back into that shared state, which
 * recomposes the row so the offset follows the badge size. Taps report the bubble's index rather
 * than its model.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex

import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeContentPadding
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.mobilexcomponent.R

// Content of a single bubble in the row: the bubble with its optional badge, then its label.
private class BubblesItemContent(
    private val items: List<BubbleUIModel>,
    private val onClick: (index: Int) -> Unit,
    private val borderWidth: Dp,
    private val yOffset: Dp,
    private val badgeHeightPx: MutableIntState,
) {
    /**
     * Called by the LazyRow for each index. items[index] is in range because the row's item count
     * comes from the same list's size.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Remembered per item, so the press and ripple state survive recomposition of this bubble.
        val interactionSource = remember { MutableInteractionSource() }

        val shape = RoundedCornerShape(R.dimen.icon_button_medium_inner_circle_size.toDimenRes)
        // An empty badge text hides the badge the same way null does.
        val showBadge = !item.badgeText.isNullOrEmpty()
        // isActive is nullable, and null counts as inactive, so an active bubble needs an explicit
        // true.
        val isActive = item.isActive == true

        Column(
            modifier =
                Modifier
                    .widthIn(max = R.dimen.bubble_max_width.toDimenRes)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(bounded = true),
                        role = Role.Button,
                        onClick = remember(onClick, index) { { onClick(index) } },
                    ).then(
                        if (!item.customTalkBack.isNullOrEmpty()) {
                            // The children's own semantics, such as the label and badge text, are
                            // cleared. Screen readers then announce only this description for the
                            // whole bubble.
                            Modifier.clearAndSetSemantics {
                                // The empty fallback is never used here, because this branch is
                                // only taken when the text is non-empty.
                                contentDescription = item.customTalkBack.orEmpty()
                            }
                        } else {
                            // With no custom description, the default semantics stay, so the label
                            // text is read as usual.
                            Modifier
                        },
                    ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Box lets the badge be laid over the bubble and aligned to its bottom edge.
            Box(modifier = Modifier.wrapContentSize()) {
                // With a transparent colour and zero elevation, the only decoration this Surface
                // draws is the border of an active bubble.
                Surface(
                    shape = shape,
                    color = Color.Transparent,
                    shadowElevation = R.dimen.card_elevation_none.toDimenRes,
                    tonalElevation = R.dimen.card_elevation_none.toDimenRes,
                    border =
                        if (isActive) {
                            BorderStroke(
                                borderWidth,
                                R.color.themeColour.toColorRes,
                            )
                        } else {
                            // Inactive bubbles get no border, so the surface adds nothing visible
                            // around the content.
                            null
                        },
                    content = {
                        BubbleShapeContent(
                            shape = shape,
                            item = item,
                        )
                    },
                )

                if (showBadge) {
                    // zIndex 1 draws the badge above the bubble it overlaps.
                    BadgeView(
                        modifier =
                            Modifier
                                .align(Alignment.BottomCenter)
                                .onGloballyPositioned {
                                    // The height is measured before the offset is applied, because
                                    // offset moves the drawing without changing the size. Every
                                    // badged item writes to the same state, so the last badge laid
                                    // out sets the offset for all of them.
                                    badgeHeightPx.intValue = it.size.height
                                }.offset(y = yOffset)
                                .zIndex(1f),
                        badgeData =
                            BadgeData(
                                text = item.badgeText,
                                textStyle =
                                    labelM100PrimaryRegular
                                        .copy(color = au.com.raltalin.mobilex.core.R.color.neutral_0.toColorRes),
                                display = BadgeDisplay.Theme,
                                badgeContentPadding = BadgeContentPadding.Medium,
                            ),
                    )
                }
            }

            // The offset badge takes no layout space. This fixed gap is what keeps the label clear
            // of the badge's overhanging half.
            Spacer(Modifier.height(R.dimen.spacing_12.toDimenRes))

            Text(
                text = item.text,
                style = labelM100SecondaryRegular,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A horizontal row of bubbles; a tap reports the bubble's index. Badges are pulled down by half
 * their measured height, so they straddle the bubble's lower edge.
 */
@Composable
fun BubblesRow(
    modifier: Modifier = Modifier,
    bubbles: List<BubbleUIModel>,
    onBubbleClick: (index: Int) -> Unit,
) {
    // Starts at 0, so the first frame draws badges with no offset. After the first layout writes a
    // real height, the row recomposes and moves them down.
    val badgeHeightPx = remember { mutableIntStateOf(0) }
    // Integer halving, then a pixel-to-Dp conversion. For example, a 41 px badge gives 20 px,
    // which is 10 dp at density 2.
    val yOffset = with(LocalDensity.current) { (badgeHeightPx.intValue / 2).toDp() }
    // A new instance is created on each recomposition, so every item sees the current offset and
    // the latest click handler.
    val itemContent = BubblesItemContent(
        items = bubbles,
        onClick = onBubbleClick,
        borderWidth = R.dimen.bubble_border_width.toDimenRes,
        yOffset = yOffset,
        badgeHeightPx = badgeHeightPx,
    )
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = R.dimen.spacing_16.toDimenRes),
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_16.toDimenRes),
        verticalAlignment = Alignment.Top
    ) {
        // Passes the LazyItemScope receiver and the index to the operator invoke of the shared
        // content object.
        items(bubbles.size) { index -> itemContent(this, index) }
    }
}
