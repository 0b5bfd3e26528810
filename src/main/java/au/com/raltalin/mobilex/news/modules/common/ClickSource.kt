/*
 * Keeps one pending click source that callers fill with set and use up with mapToAnalytics.
 * mapToAnalytics copies the values into an AnalyticsClickSource and then clears them all. A sticky
 * set blocks every later set until that clear, so the first sticky source is the one reported. The
 * nested Title, Placement and Type objects hold preset values for set.
 */
package au.com.raltalin.mobilex.news.modules.common

import au.com.raltalin.mobilex.news.analytics.model.AnalyticsClickSource
import au.com.raltalin.mobilex.news.analytics.model.ClickSourcePlacement
import au.com.raltalin.mobilex.news.analytics.model.ClickSourceType

/**
 * The constructor properties are private vars, so other code can change them only through set.
 * sticky is declared in the body, so the data-class equals, copy and toString ignore it.
 */
data class ClickSource(
    private var title: String = "",
    private var type: ClickSourceType? = null,
    @Deprecated(
        "Please use rowNumber and tileNumber instead of placement",
        ReplaceWith("rowNumber and tileNumber")
    )
    private var placement: ClickSourcePlacement? = null,
    private var rowNumber: String? = null,
    private var tileNumber: String? = null
) {

    /**
     * While true, set keeps the current values; only reset, run by mapToAnalytics, turns it off
     * again.
     */
    private var sticky = false

    fun isValid(): Boolean {
        // Only the title is checked, so a source built with a type but a blank title is invalid.
        return title.isNotBlank()
    }

    /**
     * Clearing sticky here is what lets the next set after mapToAnalytics take effect.
     */
    private fun reset() {
        title = ""
        type = null
        placement = null
        rowNumber = null
        tileNumber = null
        sticky = false
    }

    fun set(
        title: String = "",
        type: ClickSourceType? = null,
        placement: ClickSourcePlacement? = null,
        rowNumber: String? = null,
        tileNumber: String? = null,
        sticky: Boolean = false
    ) {
        // A blank title or a sticky source makes the chain null, so nothing changes. Otherwise all
        // six fields are overwritten, omitted arguments included: set("topic") after
        // set("article", Type.ITEM) leaves type null. this.sticky reads the field, while the
        // parameter is stored at the end.
        title
            .takeIf { it.isNotBlank() }
            ?.takeUnless { this.sticky }
            ?.let {
                this.title = it
                this.type = type
                this.placement = placement
                this.rowNumber = rowNumber
                this.tileNumber = tileNumber
                this.sticky = sticky
            }
    }

    // Builds the analytics model from the current values and clears this source.
    fun mapToAnalytics(): AnalyticsClickSource {
        val analyticsClickSource = AnalyticsClickSource(
            title = title,
            type = type,
            placement = placement,
            rowNumber = rowNumber,
            tileNumber = tileNumber
        )
        // Each call uses up the source: a second call without a new set returns title "" and null
        // fields.
        reset()
        return analyticsClickSource
    }

    object Title {

        const val TOPIC = "topic"
        const val FEATURE_BUTTON = "feature button"
        const val FONT_SETTING = "font setting"
        const val CLOSE = "closeX"
        const val LIVE = "live"
        const val VIDEO = "video"
        const val ARTICLE = "article"
        const val SETTINGS = "settings"
    }

    /**
     * ClickSourcePlacement values for the deprecated placement field; several share a label with a
     * Type entry, e.g. "bubble header".
     */
    object Placement {
        val Bubble = ClickSourcePlacement("bubble header")
        val BottomTab = ClickSourcePlacement("bottom menu")
        val TopMenu = ClickSourcePlacement("top menu")
        val Live = ClickSourcePlacement("live")
        val Videos = ClickSourcePlacement("videos")

        val ArticleHeader = ClickSourcePlacement("article header")
        val ArticleTags = ClickSourcePlacement("article tags")
        val ArticleBody = ClickSourcePlacement("article body")
        val ArticleReadMore = ClickSourcePlacement("article read more")
        val ArticleShelf = ClickSourcePlacement("article shelf")
        val ArticleSwipeLeft = ClickSourcePlacement("article swipe left")
        val ArticleSwipeRight = ClickSourcePlacement("article swipe right")

        val VideoHeader = ClickSourcePlacement("video header")
        val OnboardingFooter = ClickSourcePlacement("onboarding footer")

        val Unknown = ClickSourcePlacement("unknown")
    }

    /**
     * Bubble and BUBBLE wrap the same text but have different types, so they can't stand in for
     * each other.
     */
    object Type {
        val BLOCK = ClickSourceType("block")
        val BUBBLE = ClickSourceType("bubble header")
        val BOTTOM_TAB = ClickSourceType("bottom menu")
        val EXPLORE_BLOCK = ClickSourceType("explore block")
        val ITEM = ClickSourceType("item")
        val LIVE = ClickSourceType("live")
        val SECTION = ClickSourceType("section")
        val TOP_MENU = ClickSourceType("top menu")
        val ARTICLE_HEADER = ClickSourceType("article header")
        val ARTICLE_TAGS = ClickSourceType("article tags")
        val ARTICLE_BODY = ClickSourceType("article body")
        val ARTICLE_READ_MORE = ClickSourceType("article read more")
        val ARTICLE_SWIPE_LEFT = ClickSourceType("article swipe left")
        val ARTICLE_SWIPE_RIGHT = ClickSourceType("article swipe right")
        val VIDEO_HEADER = ClickSourceType("video header")
        val VIDEOS = ClickSourceType("videos")
        val ONBOARDING_FOOTER = ClickSourceType("onboarding footer")
        val RECOMMENDED_BLOCK = ClickSourceType("recommended block")
        val SETTINGS_ITEM = ClickSourceType("settings item")
        val UNKNOWN = ClickSourceType("unknown")
    }
}
