/*
 * Renders an empty-state row with a title and a description that is shown only when it has visible
 * text.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.watch.model.EmptyUiModel

/**
 * this holder will be used to render the empty state
 * */
internal class EmptyHolder(itemView: View): RecyclerUtils.ViewHolder<EmptyUiModel>(itemView) {
    /**
     * Looked up once on first bind and reused when the holder is recycled. The value is null if
     * the layout lacks the id.
     */
    private val titleLabel: TextView? by lazy { itemView.findViewById(R.id.title_label) }
    private val descLabel: TextView? by lazy { itemView.findViewById(R.id.desc_label) }

    override fun onSet(context: Context, value: EmptyUiModel) {
        super.onSet(context, value)

        this.titleLabel?.text = value.title

        this.descLabel?.apply {
            text = value.desc
            // A null, empty or whitespace-only desc hides the label, while the title is set on
            // every bind.
            isVisible = !value.desc.isNullOrBlank()
        }
    }

}
