/*
 * Shows bubble models in a horizontally scrolling list. It registers one bubble holder layout with
 * the shared adapter base and supplies its own layout manager. Single items are refreshed by
 * matching on id.
 */
package au.com.raltalin.mobilex.news.modules.main

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.home.model.BubbleUiModel
import au.com.raltalin.mobilex.news.widgets.viewholders.BubbleHolder

class BubblesAdapter(delegate: RecyclerUtils.Delegate<BubbleUiModel>?): RecyclerUtils.Adapter<BubbleUiModel>(delegate) {
    init {
        addHolderType(R.layout.viewholder_bubble, BubbleHolder::class.java)
    }

    /**
     * A null model is ignored. Otherwise the base update gets a predicate that picks the current
     * item whose id equals the new model's id; inside the lambda, it is the list item, not the new
     * model.
     */
    fun update(uiModel: BubbleUiModel?) {
        uiModel?.let {
            update(uiModel) {
                it.id == uiModel.id
            }
        }
    }

    companion object {
        fun create(context: Context, delegate: RecyclerUtils.Delegate<BubbleUiModel>?) =
                BubblesAdapter(delegate).apply {
                    // Vertical scrolling is switched off, so this row can only ever scroll
                    // sideways.
                    layoutManager(object: LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                        override fun canScrollVertically() = false
                    })
                }
    }
}
