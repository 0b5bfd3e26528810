/*
 * Draws one live blog post as a timeline entry in Compose. A narrow left column holds a status dot
 * above a vertical rail, and beside it a content column stacks an optional pinned badge, the
 * publish time, an optional headline and description, and a WebView showing the post's HTML. The
 * isLive flag switches the dot and the timestamp to the highlight colour, while the rail is
 * highlighted only when the post is both live and pinned. Every text size is a dimension resource
 * read as sp and multiplied by config.fontScale. The WebView comes from a remembered factory, is
 * set up by the private settings extension, and keeps its tag equal to the last HTML it loaded so
 * the update step can skip reloads.
 */
package au.com.raltalin.mobilex.news.modules.articles

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import au.com.raltalin.mobilex.core.R as CoreR
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM600Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeContentPadding
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.mobilexcomponent.R as ComponentR
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.articles.model.ArticlePostUiModel

@Composable
fun LiveBlog(
    html: String,
    item: ArticlePostUiModel,
    isLive: Boolean,
    mCallback: OnContentCallback,
    config: UiConfig
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxSize().focusable()
            .padding(horizontal = ComponentR.dimen.spacing_10.toDimenRes)
    ) {
        // The dot column spans the content's top to bottom while the content is pinned to the
        // parent and the dot's end, so the two refs depend on each other in both directions.
        val (dot, content) = createRefs()

        Column(
            modifier = Modifier.width(ComponentR.dimen.spacing_20.toDimenRes).constrainAs(dot) {
                top.linkTo(content.top)
                bottom.linkTo(content.bottom)
                // fillToConstraints makes the dot column exactly as tall as the content column, so
                // the weighted rail below stretches to whatever height the text and WebView end up
                // taking.
                height = Dimension.fillToConstraints
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(ComponentR.dimen.spacing_12.toDimenRes).clip(CircleShape)
                    .background(
                        if (isLive) {
                            // The dot reflects only isLive; pinning does not change its colour.
                            R.color.highlight.toColorRes
                        } else {
                            R.color.timeline.toColorRes
                        }
                    )
            )
            Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_4.toDimenRes))
            // weight(1f) gives the rail all the column height left after the dot and the two
            // spacing_4 gaps; it is highlighted only when both flags hold, so a pinned post that
            // is no longer live keeps the timeline colour.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        color = if (item.isPinned && isLive) {
                            R.color.highlight.toColorRes
                        } else {
                            R.color.timeline.toColorRes
                        }
                    )
                    .width(ComponentR.dimen.spacing_2.toDimenRes)
            )
            // This trailing gap stops the rail short of the content's bottom edge, which leaves a
            // break before the next post's dot.
            Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_4.toDimenRes))
        }

        Column(
            modifier = Modifier.constrainAs(content) {
                top.linkTo(parent.top)
                // Only top and start are linked, so the column's width comes from its own content
                // rather than from a constraint.
                start.linkTo(dot.end)
            }.padding(horizontal = ComponentR.dimen.spacing_10.toDimenRes).padding(
                bottom = ComponentR.dimen.spacing_20.toDimenRes
            )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Pinned posts get a badge and a spacing_10 gap; otherwise the timestamp starts at
                // the row's start.
                if (item.isPinned) {
                    // Font sizes take the resource's numeric value as sp and then scale it, so a
                    // value of 12 with fontScale 1.5 gives 18sp.
                    BadgeView(
                        badgeData = BadgeData(
                            text = R.string.pinned.toStringRes,
                            backgroundColorRes = R.color.timeline,
                            textStyle = labelM100PrimaryBold.copy(
                                fontSize = CoreR.dimen.font_m100.toDimenRes.value.sp * config.fontScale
                            ),
                            badgeContentPadding = BadgeContentPadding.Large,
                            display = BadgeDisplay.Custom
                        )
                    )
                    Spacer(modifier = Modifier.width(ComponentR.dimen.spacing_10.toDimenRes))
                }
                // A null publishedDateTime becomes an empty string, so the row still lays out a
                // Text of one line's height.
                Text(
                    text = item.publishedDateTime ?: "",
                    style = labelM300Primary.copy(
                        fontSize = CoreR.dimen.font_m250.toDimenRes.value.sp * config.fontScale,
                        color = (
                            if (isLive) {
                                R.color.highlight
                            } else {
                                R.color.secondaryLabel
                            }
                        ).toColorRes
                    )
                )
            }

            // Comparing with true turns a null headline into false, so the block is skipped for
            // both null and empty text; the description check below works the same way.
            if (item.headline?.isNotEmpty() == true) {
                Text(
                    text = item.headline ?: "",
                    modifier = Modifier.padding(vertical = ComponentR.dimen.spacing_16.toDimenRes),
                    style = labelM700PrimaryBold.copy(
                        fontSize = CoreR.dimen.font_m750.toDimenRes.value.sp * config.fontScale
                    )
                )
            }

            if (item.desc?.isNotEmpty() == true) {
                Text(
                    text = item.desc ?: "",
                    modifier = Modifier.padding(vertical = ComponentR.dimen.spacing_10.toDimenRes),
                    style = labelM600Primary.copy(
                        fontSize = CoreR.dimen.font_m600.toDimenRes.value.sp * config.fontScale
                    )
                )
            }

            // The WebView is built once per distinct config, callback and html; any other
            // recomposition reuses the existing view, so new html reaches the page through the
            // update lambda below.
            val factory = remember(config, mCallback, html) {
                { context: Context ->
                    WebView(context).apply {
                        // Settings are applied before the first load, so scripts and DOM storage
                        // are already on when the initial page runs.
                        settings()
                        // Storing the html in the tag lets the update lambda recognise that the
                        // factory has already loaded this markup and avoid a second load.
                        tag = html
                        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                    }
                }
            }
            // The update lambda is remembered per html and reloads the WebView only when the html
            // differs from what it last loaded.
            val update = remember<(WebView) -> Unit>(html) {
                { webView ->
                    if (webView.tag != html) {
                        // The tag is set before loading, so later recompositions with the same
                        // html do nothing.
                        webView.tag = html
                        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                    }
                }
            }
            // offset moves where the view is placed without changing its measured size, and the
            // minimum height keeps a visible slot while the page has not yet reported a taller
            // height.
            AndroidView(
                factory = factory,
                modifier = Modifier.offset(
                    x = R.dimen.spacing_outset_medium.toDimenRes
                ).defaultMinSize(
                    minHeight = ComponentR.dimen.spacing_20.toDimenRes
                ),
                update = update
            )

        }
    }

}

// Enables scripts, DOM storage and autoplay so embedded live blog content can run.
private fun WebView.settings() {
    this.settings.javaScriptEnabled = true
    this.settings.allowContentAccess = true
    this.settings.javaScriptCanOpenWindowsAutomatically = true
    // With this false, media in the page can start playing without a tap.
    this.settings.mediaPlaybackRequiresUserGesture = false
    this.settings.domStorageEnabled = true
    // Compatibility mode lets a page served over HTTPS load some HTTP subresources, following the
    // WebView's own rules for which kinds are permitted.
    this.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
}
