/*
 * Binds a settings row model onto a recycler card: title and description text, an optional icon, a
 * background colour chosen by whether the row is clickable, and an optional badge. Views are
 * looked up lazily on first bind and reused by later binds. Absent optional content hides its
 * view, with text collapsing out of the layout while the icon and badge keep their space.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.settings.model.SettingUiModel
import au.com.raltalin.mobilex.news.widgets.BadgeView

class SettingHolder(itemView: View) : RecyclerUtils.ViewHolder<SettingUiModel>(itemView) {

    private val cardView by lazy {
        itemView.findViewById<CardView>(R.id.card_view)
    }

    private val iconView by lazy {
        itemView.findViewById<ImageView>(R.id.indicator_icon)
    }

    private val titleView by lazy {
        itemView.findViewById<TextView>(R.id.setting_title)
    }

    private val descView by lazy {
        itemView.findViewById<TextView>(R.id.setting_desc)
    }

    private val badgeView by lazy {
        itemView.findViewById<BadgeView>(R.id.badge_view)
    }

    override fun onSet(context: Context, value: SettingUiModel) {
        super.onSet(context, value)

        titleView?.setLabel(value.title)
        descView?.setLabel(value.desc)

        (context.getDrawableRes(value.iconRes))?.let { resId ->
            iconView?.setImageResource(resId)
            iconView?.visibility = View.VISIBLE
        } ?: let {
            // INVISIBLE rather than GONE keeps the icon's space when no drawable resolves, so the
            // row layout does not shift.
            iconView?.visibility = View.INVISIBLE
        }

        cardView?.setCardBackgroundColor(context getColor value.clickable)

        // A null, empty or whitespace-only badge text hides the badge but keeps its space.
        value.badgeText?.takeIf {
            it.isNotBlank()
        }?.run {
            badgeView?.setLabel(this, R.color.primaryLabelDark)
            badgeView?.setBackground(R.color.highlight)
            badgeView?.visibility = View.VISIBLE
        } ?: let {
            badgeView?.visibility = View.INVISIBLE
        }
    }

    private fun TextView.getLabel(): String {
        return text.toString()
    }

    /**
     * Null or blank text uses GONE, so the empty line takes no room.
     */
    private fun TextView.setLabel(value: String?) {
        text = value
        visibility = if (value != null && value.isNotBlank())
            View.VISIBLE else View.GONE
    }

    /**
     * Clickable rows get secondaryBackground, others primaryBackground; the null theme resolves
     * the colour without theme overrides.
     */
    private infix fun Context.getColor(clickable: Boolean): Int =
            ResourcesCompat.getColor(resources,
                    if (clickable) R.color.secondaryBackground else R.color.primaryBackground, null)
}
