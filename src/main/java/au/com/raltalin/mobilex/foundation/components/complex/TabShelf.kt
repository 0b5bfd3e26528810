/*
 * Shows a horizontally scrolling row of tab buttons and tracks which one is selected. When
 * toggleInternal is true, the selection lives in remembered state that taps and scroll requests
 * update. Otherwise the caller's selectedIndex decides the selection. An effect scrolls to
 * externalScrollRequest when auto-scroll is on and the index is in range.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.TabButton
import au.com.raltalin.mobilex.foundation.components.simple.TabButtonState
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun TabShelf(
    items: List<TabButtonItem>,
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    toggleInternal: Boolean = true,
    enableAutoScroll: Boolean = false,
    externalScrollRequest: Int? = null,
) {
    val listState = rememberLazyListState()
    // The initial value is read only on first composition, so later changes to selectedIndex are
    // ignored while toggleInternal is true.
    var internalSelectedIndex = remember { mutableIntStateOf(selectedIndex) }

    val effectiveSelectedIndex = if (toggleInternal) internalSelectedIndex.intValue else selectedIndex

    // The effect reruns only when the request, the flag or the item count changes, so sending the
    // same request index again does not scroll again.
    LaunchedEffect(externalScrollRequest, enableAutoScroll, items.size) {
        val target = externalScrollRequest ?: return@LaunchedEffect
        if (!enableAutoScroll) return@LaunchedEffect
        // Out-of-range targets, such as 5 with three items, are dropped so animateScrollToItem
        // never receives a bad index.
        if (target !in items.indices) return@LaunchedEffect

        // Skip the scroll when the target is already the first visible item.
        if (listState.firstVisibleItemIndex != target) listState.animateScrollToItem(target)

        // Scrolling to an item also selects it, but only in internal mode.
        if (toggleInternal) internalSelectedIndex.intValue = target
    }

    LazyRow (
        modifier = modifier,
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes)
    ) {
        itemsIndexed(items) { index, item ->
            val imageRes = item.imageRes
            val imageUrl = item.imageUrl
            val text = item.text
            val imageSize = item.imageSize

            val state = if (effectiveSelectedIndex == index) TabButtonState.Selected else TabButtonState.Default

            TabButton(
                imageRes = imageRes,
                imageUrl = imageUrl,
                text = text,
                state = state,
                imageSize = imageSize,
                onClick = {
                    if (toggleInternal) {
                        // The internal selection is updated before the item's own callback runs.
                        internalSelectedIndex.intValue = index
                    }
                    item.onClick?.invoke()
                },
            )
        }
    }
}
