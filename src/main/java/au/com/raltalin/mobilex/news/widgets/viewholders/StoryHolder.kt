/*
 * Binds a StoryUiModel into a story row: the title, a tag whose colour depends on useTime, an
 * image card that is hidden for the Plain style, and a single badge. Plain stories use the bottom
 * badge view with light styling, and other styles use the top one with dark styling. onSet resets
 * each badge view's tag to its base accessibility id before setBadge appends a postfix for the
 * badge kind, so postfixes do not pile up when a holder is rebound.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.android.view.setHidden
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.news.modules.home.model.UiBadge
import au.com.raltalin.mobilex.news.modules.home.model.UiStyle
import au.com.raltalin.mobilex.news.modules.stories.model.StoryAccessibilityIds
import au.com.raltalin.mobilex.news.widgets.BadgeView

class StoryHolder(itemView: View) : RecyclerUtils.ViewHolder<StoryUiModel>(itemView) {

    private val titleLabel: TextView? by lazy { itemView.findViewById(R.id.title_label) }
    private val tagLabel: TextView? by lazy { itemView.findViewById(R.id.tag_label) }
    private val imageView: ImageView? by lazy { itemView.findViewById(R.id.image_view) }
    private val imageCard: View? by lazy { itemView.findViewById(R.id.card_layout) }
    private val topBadgeView: BadgeView? by lazy { itemView.findViewById(R.id.top_badge_view) }
    private val bottomBadgeView: BadgeView? by lazy { itemView.findViewById(R.id.bottom_badge_view) }

    /**
     * Title and tag both use font_m300 scaled by fontScale, so the two labels share one size.
     */
    fun setFontSize(fontScale: Float) {
        titleLabel?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(au.com.raltalin.mobilex.core.R.dimen.font_m300).times(fontScale)
            )
        }

        tagLabel?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(au.com.raltalin.mobilex.core.R.dimen.font_m300).times(fontScale)
            )
        }
    }

    override fun onSet(context: Context, value: StoryUiModel) {
        super.onSet(context, value)
        titleLabel?.text = value.title

        tagLabel?.apply {
            text = value.tag
            // Time-style tags get the secondary label colour and other tags the tertiary one; null
            // or blank tags are hidden.
            setTextColor(context.getColour(if (value.useTime) R.color.secondaryLabel else R.color.tertiaryLabel))
            setHidden(value.tag.isNullOrBlank())
        }

        imageCard?.setHidden(value.style == UiStyle.Plain)

        (if (value.style == UiStyle.Plain) null else imageView)?.apply {
            loadUrl(value.imageUrl, R.drawable.placeholder)
        }

        val isPlain = value.style == UiStyle.Plain
        topBadgeView?.tag = StoryAccessibilityIds.topBadgeView
        bottomBadgeView?.tag = StoryAccessibilityIds.bottomBadgeView
        // Only one badge view is set per bind, so the other is hidden.
        (if (isPlain) topBadgeView else bottomBadgeView)?.setHidden(true)
        setBadge(if (isPlain) bottomBadgeView else topBadgeView, value.badge, value.badgeText, isPlain)
    }

    /**
     * Applies the default look for the layout first, then lets the badge kind adjust it. Live
     * overrides the label, background and icon with the highlight style, Video and Audio keep the
     * defaults, and any other value, including null, hides the view again.
     */
    private fun setBadge(badgeView: BadgeView?, badge: UiBadge?, badgeText: String?, isPlain: Boolean) {
        badgeView?.setHidden(false)
        badgeView?.setLabel(
            badgeText,
            if (isPlain) R.color.secondaryLabel else R.color.primaryLabelDark
        )
        badgeView?.setBackground(if (isPlain) android.R.color.transparent else R.color.primaryBackgroundDark)
        // The icon name is built from the lowercased badge name, so Video gives ic_badge_video.
        badgeView?.setIcon(
            "ic_badge_${badge?.name?.lowercase()}",
            if (isPlain) R.color.secondaryLabel else R.color.primaryLabelDark
        )

        when (badge) {
            UiBadge.Live -> {
                // Each call appends to whatever tag is already present, which relies on onSet
                // having reset it first.
                badgeView?.tag = badgeView?.tag.toString() + StoryAccessibilityIds.liveBadgePostfix
                badgeView?.setLabel(badgeText, R.color.primaryLabelDark)
                badgeView?.setBackground(R.color.highlight)
                badgeView?.setIcon("ic_badge_${badge.name.lowercase()}")
            }
            UiBadge.Video -> badgeView?.tag = badgeView?.tag.toString() + StoryAccessibilityIds.videoBadgePostfix
            UiBadge.Audio -> badgeView?.tag = badgeView?.tag.toString() + StoryAccessibilityIds.audioBadgePostfix

            else -> badgeView?.setHidden(true)
        }
    }
}
