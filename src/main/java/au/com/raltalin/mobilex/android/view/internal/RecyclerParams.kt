/*
 * Mutable bundle of RecyclerView setup options: reverse layout, sticky sections, scroll callback
 * and listener, an optional layout manager and its orientation, vertical by default.
 */
package au.com.raltalin.mobilex.android.view.internal

import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils

internal data class RecyclerParams(
        var reverseLayout: Boolean = false,
        var stickySection: Boolean = false,
        var callback: RecyclerUtils.OnScrollCallback? = null,
        var layoutManager: RecyclerView.LayoutManager? = null,
        @RecyclerView.Orientation
        var orientation: Int = RecyclerView.VERTICAL,
        var listener: RecyclerView.OnScrollListener? = null)
