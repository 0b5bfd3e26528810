/*
 * Helpers that update a Compose SnapshotStateList in place.
 */
package au.com.raltalin.mobilex.news.utils

import androidx.compose.runtime.snapshots.SnapshotStateList

import au.com.raltalin.mobilex.news.modules.home.model.BubbleUiModel

/**
 * Null or empty input leaves the list empty.
 */
fun <T> SnapshotStateList<T>.replaceWith(newItems: List<T>?) {
    clear()
    if (!newItems.isNullOrEmpty()) {
        addAll(newItems)
    }
}

/**
 * Replaces the first item with the same id and does nothing if none matches. Passing the stored
 * instance itself stores its copy() instead.
 */
fun SnapshotStateList<BubbleUiModel>.updateState(updated: BubbleUiModel) {
    val index = indexOfFirst { it.id == updated.id }
    if (index >= 0) {
        val origin = get(index)
        set(index, updated.takeUnless { it === origin } ?: origin.copy())
    }
}
