package au.com.raltalin.mobilex.news.utils

import android.view.View
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.articles.model.LiveBlogBadgeState
import au.com.raltalin.mobilex.news.widgets.BadgeView

/**
 * Extension function to configure BadgeView as a live blog status badge.
 * Maps [LiveBlogBadgeState] to the correct label colour, background colour, and animation.
 */
fun BadgeView.setLiveblogBadge(state: LiveBlogBadgeState, badgeText: String) {
    // Both mappings are exhaustive, so a new badge state will not compile until it gets colours
    // here.
    val labelColourRes = when (state) {
        LiveBlogBadgeState.LIVE_NOW -> R.color.primaryLabelDark
        LiveBlogBadgeState.LIVE_ENDED -> R.color.alertWarn
    }

    val backgroundColourRes = when (state) {
        LiveBlogBadgeState.LIVE_NOW -> R.color.themeColour
        LiveBlogBadgeState.LIVE_ENDED -> R.color.primaryBackgroundDark
    }

    visibility = View.VISIBLE
    setStyle(R.style.Label_M100_Bold)
    setLabel(badgeText, labelColourRes)
    setBackground(backgroundColourRes)

    // The ended state clears any running animation before setting the icon, so a reused badge that
    // was live never keeps the dot.
    when (state) {
        LiveBlogBadgeState.LIVE_NOW -> showAnimation("lottie_live_light_dot.json")
        LiveBlogBadgeState.LIVE_ENDED -> {
            hideAnimation()
            setIcon("ic_info")
        }
    }
}
