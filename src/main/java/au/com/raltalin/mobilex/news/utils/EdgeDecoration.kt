/*
 * Pads only the outer edges of a RecyclerView's items. The decoration reads the column count from
 * the layout manager. Along the chosen orientation, the first item or row gets its leading offset,
 * and the last item or row gets its trailing offset.
 */
package au.com.raltalin.mobilex.news.utils

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class EdgeDecoration(
    val offset: Point = Point(0, 0),
    val orientation: Int = LinearLayoutManager.VERTICAL
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // A RecyclerView with no linear or grid layout manager gets no offsets at all.
        val columns = getColumnCount(parent) ?: return

        val position = parent.getChildAdapterPosition(view)

        when (orientation) {
            LinearLayoutManager.HORIZONTAL -> {
                if (position == 0) outRect.left = offset.x
                if (position == parent.adapter?.itemCount?.minus(1)) outRect.right = offset.y
            }
            LinearLayoutManager.VERTICAL -> {
                if (position < columns) outRect.top = offset.x
                parent.adapter?.let {
                    // With 3 columns and 9 items, positions 6 to 8 (9 - 3 = 6) form the last row
                    // and get the bottom offset.
                    if (position >= it.itemCount - columns) outRect.bottom = offset.y
                }
            }
        }
    }

    private fun getColumnCount(recyclerView: RecyclerView): Int? {
        var columns: Int? = null
        recyclerView.layoutManager?.let {
            if (it is GridLayoutManager) {
                // A non-positive span count falls through to the next check. GridLayoutManager
                // extends LinearLayoutManager, so it then counts as one column.
                columns = it.spanCount.takeIf { span -> span > 0 }
                if (columns != null) return columns
            }
        }
        // default columns for linear layout manager
        recyclerView.layoutManager?.let {
            if (it is LinearLayoutManager) {
                columns = 1
            }
        }
        return columns
    }
}
