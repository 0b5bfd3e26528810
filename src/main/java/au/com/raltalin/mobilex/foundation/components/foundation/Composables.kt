/*
 * Provides reusable Compose building blocks: a card that becomes clickable only when given a click
 * handler, a centred spinner gated by a UiState, two pull-to-refresh containers with the same
 * indicator setup, and a themed switch. One container is a lazy list and the other is a scrolling
 * column. The containers take their refresh state from the caller: isRefreshing drives the
 * indicator and the pull gesture invokes onRefresh, so the caller must set isRefreshing back to
 * false to hide the spinner. Scroll state can be passed in; when it is omitted, each container
 * remembers its own.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Colours and elevation are applied through CardDefaults, so with the default arguments the card
 * is transparent and flat, and with no content it renders as an empty card.
 */
@Composable
fun ComposableCard(
    elevation: Dp = 0.dp,
    containerColor: Color = Color.Transparent,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.extraSmall,
    onClick: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    Card(
        modifier = modifier.then(onClick?.let { onClick -> Modifier.clickable { onClick() } } ?: Modifier),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = containerColor
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = elevation
        )
    ) {
        content?.invoke()
    }

}

@Composable
fun CircularIndeterminateProgressBar(
    progressState: UiState,
) {
    // Renders nothing unless progressState equals UiState.Visible; any other value leaves the
    // screen untouched.
    if (progressState == UiState.Visible) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = Modifier.width(R.dimen.circular_progress_indicator_width.toDimenRes),
                color = R.color.themeColour.toColorRes,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshableLazyColumn(
    modifier: Modifier = Modifier,
    listState: LazyListState? = null,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    horizontalPadding: Dp = R.dimen.spacing_16.toDimenRes,
    indicatorContainerColour: Color = R.color.primaryActionLabel.toColorRes,
    indicatorColour: Color = R.color.themeColour.toColorRes,
    contentPadding: PaddingValues = WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom).asPaddingValues(),
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalSpacingBetweenElements: Dp = R.dimen.spacing_0.toDimenRes,
    content: LazyListScope.() -> Unit
) {
    // This one pull state is shared by the box and its indicator, so the indicator follows the
    // same drag progress that triggers onRefresh.
    val state = rememberPullToRefreshState()

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = state,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = indicatorContainerColour,
                color = indicatorColour
            )
        },
    ) {
        // Passing a LazyListState lets outside code read or drive the scroll position; without
        // one, a state is remembered inside the box content.
        val safeState = listState ?: rememberLazyListState()
        LazyColumn(
            modifier = modifier.padding(horizontal = horizontalPadding),
            state = safeState,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(verticalSpacingBetweenElements),
            horizontalAlignment = horizontalAlignment,
            content = content,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshableScrollableColumn(
    modifier: Modifier = Modifier,
    scrollState: ScrollState? = null,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    horizontalPadding: Dp = R.dimen.spacing_16.toDimenRes,
    indicatorContainerColour: Color = R.color.primaryActionLabel.toColorRes,
    indicatorColour: Color = R.color.themeColour.toColorRes,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalSpacingBetweenElements: Dp = R.dimen.spacing_0.toDimenRes,
    content: @Composable ColumnScope.() -> Unit

) {
    // Uses the same pull-to-refresh setup as RefreshableLazyColumn, but wraps a plain Column that
    // composes every child at once and gets no inset-based bottom padding.
    val state = rememberPullToRefreshState()

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = state,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = indicatorContainerColour,
                color = indicatorColour
            )
        },
    ) {
        val androidScrollState = scrollState ?: rememberScrollState()
        Column(
            modifier = modifier
                .padding(horizontal = horizontalPadding)
                .verticalScroll(androidScrollState),
            verticalArrangement = Arrangement.spacedBy(verticalSpacingBetweenElements),
            horizontalAlignment = horizontalAlignment,
            content = content
        )
    }
}

@Composable
fun StyledSwitch(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onSwitchChange: (Boolean) -> Unit
) {
    // Seeded from checked, and reseeded whenever the caller passes a new checked value; between
    // such changes, user taps move it.
    var state by remember(checked) {
        mutableStateOf(checked)
    }
    // Only the checked track and the unchecked colours are overridden; every other switch colour
    // keeps its SwitchDefaults value.
    val switchColours = SwitchDefaults.colors(
        checkedTrackColor = R.color.switchCheckedTrack.toColorRes,
        uncheckedTrackColor = R.color.switchUncheckedTrack.toColorRes,
        uncheckedThumbColor = au.com.raltalin.mobilex.core.R.color.neutral_0.toColorRes,
        uncheckedBorderColor = Color.Transparent,
        uncheckedIconColor = au.com.raltalin.mobilex.core.R.color.neutral_0.toColorRes
    )
    Switch(
        checked = state,
        onCheckedChange = {
            state = it
            onSwitchChange(it)
        },
        modifier = modifier,
        colors = switchColours,
    )
}
