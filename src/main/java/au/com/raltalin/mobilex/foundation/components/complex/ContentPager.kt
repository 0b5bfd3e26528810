package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import au.com.raltalin.mobilex.mobilexcomponent.R
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/**
 * A horizontal paging component that displays a set of pages with optional page indicators
 * and page change callbacks.
 *
 * @param modifier Modifier to be applied to the pager container.
 * @param pageCount Total number of pages.
 * @param initialPage The index of the page to start on.
 * @param onPagerState Optional callback to access the internal [PagerState], useful for manual scrolling.
 * @param minHeight Optional minimum height of the content. If null, fills remaining vertical space.
 * @param showIndicator Whether to show page indicators below the pager.
 * @param onPageChanged Callback triggered when the page changes.
 * @param selectedColor Color of the selected page indicator.
 * @param unselectedColor Color of the unselected page indicators.
 * @param content Composable lambda to render each page, given a page index.
 */
@Composable
fun ContentPager(
    modifier: Modifier = Modifier,
    pageCount: Int,
    initialPage: Int,
    onPagerState: (PagerState) -> Unit = {},
    minHeight: Dp? = null,
    showIndicator: Boolean = true,
    onPageChanged: (Int) -> Unit = {},
    selectedColor: Color = colorResource(R.color.themeColour),
    unselectedColor: Color = colorResource(R.color.tertiaryActionBackground),
    content: @Composable (Int) -> Unit
) {
    // This scope lives as long as ContentPager stays in the composition, so a scroll it starts can
    // outlive the effect that launched it.
    val coroutineScope = rememberCoroutineScope()

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The count lambda is read again whenever pageCount changes, while initialPage is used
        // only when the state is first created; later changes reach the pager through the effect
        // below.
        val pagerState = rememberPagerState(initialPage = initialPage) { pageCount }

        // Allow height constraint customization
        val heightModifier = minHeight?.let { Modifier.heightIn(min = it) } ?: Modifier.fillMaxHeight()

        // The caller's modifier is applied to the pager, not to the Column, so the indicator lies
        // outside its size limits.
        val boxModifier = modifier.then(heightModifier)

        // Provide internal pager state to parent
        onPagerState(pagerState)

        // With no minHeight, fillMaxHeight takes all the space the Column is given, and the
        // indicator below can be pushed out of view.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .then(boxModifier)
        ) { page ->
            content(page)
        }

        // Draw custom indicator below the pager
        if (showIndicator) {
            // Indicator dots are drawn from pageCount; the selected dot follows currentPage, which
            // switches to the nearer page partway through a swipe.
            ContentPagerIndicator(
                pageCount = pageCount,
                currentPage = pagerState.currentPage,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor
            )
        }

        // Notify page changes via lambda
        val currentOnPageChanged = rememberUpdatedState(onPageChanged)
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the first currentPage on start and again only when it changes, so
            // onPageChanged also fires once with the starting page.
            snapshotFlow { pagerState.currentPage }.collect { page ->
                currentOnPageChanged.value(page)
            }
        }

        // Animate to the initial page whenever it changes
        LaunchedEffect(initialPage) {
            // The effect restarts only when initialPage changes, so a swipe by the user is not
            // undone on recomposition. On first composition the pager already sits on initialPage
            // and this scroll does nothing.
            coroutineScope.launch {
                pagerState.animateScrollToPage(initialPage)
            }
        }
    }
}

/**
 * A simple row of dots indicating current page in a horizontal pager.
 *
 * @param pageCount Total number of pages.
 * @param currentPage Index of the currently active page.
 * @param modifier Modifier for styling the indicator container.
 * @param selectedColor Color for the active page dot.
 * @param unselectedColor Color for inactive page dots.
 * @param dotSize Size of each indicator dot.
 * @param spacing Spacing between each pager indicator.
 */
@Composable
fun ContentPagerIndicator(
    pageCount: Int,
    currentPage: Int,
    modifier: Modifier = Modifier,
    selectedColor: Color,
    unselectedColor: Color,
    dotSize: Dp = dimensionResource(R.dimen.spacing_8),
    spacing: Dp = dimensionResource(R.dimen.spacing_8),
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a pageCount of zero the row is empty, and a currentPage outside 0 until pageCount
        // leaves every dot unselected.
        repeat(pageCount) { iteration ->
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .clip(CircleShape)
                    .background(if (iteration == currentPage) selectedColor else unselectedColor)
            )
        }
    }
}

/**
 * Calculates and returns the absolute offset of a given page from the currently visible page,
 * including any fractional offset due to swiping or scrolling.
 *
 * For example:
 * - 0.0f → it's the currently selected page
 * - 1.0f → one page away from current (left or right)
 * - 2.5f → two and a half pages away
 *
 * Useful for animating transitions like rotation, scaling, or fading between pages.
 *
 * @param page The index of the page to compare against the current page.
 * @return The absolute distance from the current page to the given page as a float.
 */
fun PagerState.calculateCurrentOffsetForPage(page: Int): Float {
    // Signed distance plus the drag fraction, then absolute. Example: currentPage 2, page 3,
    // fraction 0.25 gives |(2 - 3) + 0.25| = 0.75, so page 3 is three quarters of a page away.
    return ((currentPage - page) + currentPageOffsetFraction).absoluteValue
}
