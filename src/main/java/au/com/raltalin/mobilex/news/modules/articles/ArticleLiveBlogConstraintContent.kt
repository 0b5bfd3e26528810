/*
 * Draws one live blog post into a ConstraintLayoutScope that the caller owns, standing in for the
 * inline content lambda that ConstraintLayout would normally run. Each call marks the shared
 * tracker and composition source, then resets the scope and creates two refs. The timeline column
 * and the content column are tied to each other through remembered LiveBlogTopConstraint and
 * LiveBlogStartConstraint objects. A remembered LiveBlogSideEffect receives the scope, the start
 * and end states and the channel, and runs after every applied composition. Colours switch on
 * isLive and item.isPinned, and every text size is multiplied by config.fontScale.
 */
package au.com.raltalin.mobilex.news.modules.articles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import au.com.raltalin.mobilex.foundation.components.foundation.getToColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.getToDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.getToStringRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM600Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.simple.BadgeContentPadding
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.articles.model.ArticlePostUiModel
import kotlinx.coroutines.channels.Channel
import au.com.raltalin.mobilex.core.R as CoreR
import au.com.raltalin.mobilex.mobilexcomponent.R as ComponentR

/**
 * Content of the live blog post constraint layout: a timeline column (dot +
 * vertical bar) and a content column (optional pin badge + time + headline +
 * description + HTML body).
 */
class ArticleLiveBlogConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<*>,
    private val start: MutableState<Int>,
    private val end: MutableState<Int>,
    private val isLive: Boolean,
    private val item: ArticlePostUiModel,
    private val config: UiConfig,
    private val callback: OnContentCallback,
    private val html: String
) {
    @Composable
    operator fun invoke() {
        // Writes the shared tracker on every composition; whether readers of that state are
        // notified depends on the equality policy chosen where the state was created.
        contentTracker.value = Unit
        // Only the first composition moves the source from Unknown to Content; any other value
        // already set is left alone.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the refs and helpers from the previous pass so that createRefs hands back the
        // same ids each time instead of new ones.
        scope.reset()
        // The first ref is the left timeline column and the second is the right content column;
        // each column's constraint is built from the other ref.
        val (timeline, content) = scope.createRefs()
        Column(
            modifier = with(scope) {
                // The timeline has a fixed width of spacing_20, and its constraint object is
                // rebuilt only when the content ref changes.
                Modifier.width(getToDimenRes(ComponentR.dimen.spacing_20)).constrainAs(
                    timeline,
                    remember(content) { LiveBlogTopConstraint(content) }
                )
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The circular dot is highlighted whenever the blog is live, pinned or not.
            Box(
                modifier = Modifier
                    .size(getToDimenRes(ComponentR.dimen.spacing_12))
                    .clip(CircleShape)
                    .background(
                        if (isLive)
                            getToColorRes(R.color.highlight)
                        else getToColorRes(R.color.timeline)
                    )
            )
            // Fixed gap between the dot and the bar.
            Spacer(modifier = Modifier.height(getToDimenRes(ComponentR.dimen.spacing_4)))
            // weight(1f) makes the bar take all column height the constraint leaves after the dot
            // and both gaps; it is highlighted only when the post is pinned and the blog is live,
            // so a live unpinned post gets a highlighted dot over a timeline-coloured bar.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        if (item.isPinned && isLive)
                            getToColorRes(R.color.highlight)
                        else getToColorRes(R.color.timeline)
                    ).width(getToDimenRes(ComponentR.dimen.spacing_2))
            )
            // Bottom gap matching the one under the dot, so the bar stops short of the next post.
            Spacer(modifier = Modifier.height(getToDimenRes(ComponentR.dimen.spacing_4)))
        }
        // Padding is applied after constrainAs, so it insets the children inside the area the
        // constraint assigns.
        Column(
            modifier = with(scope) {
                // Constraint object is rebuilt only when the timeline ref changes.
                Modifier.constrainAs(
                    content,
                    remember(timeline) { LiveBlogStartConstraint(timeline) }
                )
            }.padding(horizontal = getToDimenRes(ComponentR.dimen.spacing_10))
                .padding(bottom = getToDimenRes(ComponentR.dimen.spacing_20)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (item.isPinned) {
                    // Font size takes the dimen's numeric value as sp and scales it, e.g. a dimen
                    // of 10 with fontScale 1.5 gives 15sp.
                    BadgeView(
                        badgeData = BadgeData(
                            labelFontStyle = labelM100PrimaryBold.copy(
                                fontSize = getToDimenRes(CoreR.dimen.font_m100).value.sp * config.fontScale
                            ),
                            labelText = getToStringRes(R.string.pinned),
                            badgeVariant = R.color.timeline,
                            badgeDisplay = BadgeDisplay.Custom,
                            contentPadding = BadgeContentPadding.Large
                        )
                    )
                    // Gap between the badge and the time, present only when the badge is shown.
                    Spacer(
                        modifier = Modifier.width(
                            getToDimenRes(ComponentR.dimen.spacing_10)
                        )
                    )
                }
                // A null date renders as empty text, so the row is kept even with no time; the
                // time uses the highlight colour when live and secondaryLabel otherwise.
                Text(
                    text = item.publishedDateTime ?: "",
                    style = labelM300Primary.copy(
                        fontSize =
                            getToDimenRes(CoreR.dimen.font_m250).value.sp * config.fontScale,
                        color =
                            if (isLive)
                                getToColorRes(R.color.highlight)
                            else
                                getToColorRes(R.color.secondaryLabel)
                    )
                )
            }
            // The headline appears only when it is non-null and non-empty; otherwise nothing takes
            // its place, not even padding.
            item.headline?.let {
                if (it.isNotEmpty())
                    Text(
                        text = it,
                        modifier = Modifier.padding(
                            vertical = getToDimenRes(ComponentR.dimen.spacing_16)
                        ),
                        style = labelM700PrimaryBold.copy(
                            fontSize =
                                getToDimenRes(CoreR.dimen.font_m750).value.sp * config.fontScale
                        )
                    )
            }
            // Same rule as the headline, with smaller vertical padding and a smaller font.
            item.desc?.let {
                if (it.isNotEmpty())
                    Text(
                        text = it,
                        modifier = Modifier.padding(
                            vertical = getToDimenRes(ComponentR.dimen.spacing_10)
                        ),
                        style = labelM600Primary.copy(
                            fontSize =
                                getToDimenRes(CoreR.dimen.font_m600).value.sp * config.fontScale
                        )
                    )
            }
            // Hosts the HTML body in an Android view, shifted horizontally by the outset dimen and
            // kept at least spacing_20 tall before its content has a size.
            AndroidView(
                modifier = Modifier
                    .offset(
                        x = getToDimenRes(R.dimen.spacing_outset_medium)
                    )
                    .defaultMinSize(
                        minHeight = getToDimenRes(ComponentR.dimen.spacing_20)
                    ),
                factory = remember(config, callback, html) {
                    // A new factory object is created only when config, callback or html changes.
                    LiveBlogWebViewFactory(config, callback, html)
                },
                update = remember {
                    // Remembered without keys, so the same update object is passed on every
                    // composition.
                    LiveBlogWebViewUpdate
                }
            )
        }
        // Publishes the layout's constraints once composition has been applied
        val sideEffect = remember(scope, channel) {
            // Keyed on scope and channel only; start and end are captured when it is built, and
            // SideEffect runs it after each composition that is applied.
            LiveBlogSideEffect(scope, start, end, channel)
        }
        SideEffect(sideEffect)
    }
}
