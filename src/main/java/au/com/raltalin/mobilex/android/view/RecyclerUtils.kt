package au.com.raltalin.mobilex.android.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Releases every attached child holder of type RecyclerUtils.ViewHolder. Detached or recycled
 * holders are not visited.
 */
fun RecyclerView.release() {
    childCount.takeIf { it > 0 }?.run {
        for (index in 0 until this) {
            (getChildViewHolder(getChildAt(index)) as? RecyclerUtils.ViewHolder)?.release()
        }
    }
}
