/*
 * Binds a home bubble model to its row view: title, icon and badge. Each view is looked up once,
 * on first use. Any of them may be missing from the layout, and then that part is skipped.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.hidden
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.home.model.BubbleUiModel
import au.com.raltalin.mobilex.news.widgets.BadgeView

class BubbleHolder(itemView: View) : RecyclerUtils.ViewHolder<BubbleUiModel>(itemView) {

    private val iconView by lazy { itemView.findViewById<ImageView?>(R.id.bubble_icon) }
    private val titleView by lazy { itemView.findViewById<TextView?>(R.id.bubble_title) }
    private val badgeView by lazy { itemView.findViewById<BadgeView?>(R.id.badge_view) }

    /**
     * Called for each model bound to this row; the super call runs first.
     */
    override fun onSet(context: Context, value: BubbleUiModel) {
        super.onSet(context, value)
        // Every view is set on each bind, because rows are reused for other models.
        titleView?.text = value.title
        // A bundled icon name (the live bubble's) is drawn from resources; anything else is a URL.
        val iconRes = context.getDrawableRes(value.iconUri)
        if (iconRes != null) iconView?.setImageResource(iconRes)
        else iconView?.loadUrl(value.iconUri, R.drawable.placeholder)
        // hidden is set on every bind, so a recycled row that showed a badge hides it when the new
        // model has none.
        badgeView?.hidden = value.badge.isNullOrBlank()
        badgeView?.setLabel(value.badge, R.color.primaryLabelDark)
    }
}
