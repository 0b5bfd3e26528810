/*
 * Fixed labels for analytics events that name the screen area where a tracked element sits.
 */
package au.com.raltalin.mobilex.news.analytics

object Placement {
    const val ArticleHeader = "article header"
    const val ArticleBody = "article body"
    const val ArticleTags = "article tags"
    const val ArticleShelf = "article shelf"

    /**
     * These two labels are camel case, unlike the spaced labels around them.
     */
    const val TopMenu = "topMenu"
    const val BottomTab = "bottomMenu"

    const val Videos = "videos"
    const val VideoHeader = "video header"
    const val Live = "live"

    const val Bubble = "bubble header"
    const val OnboardingFooter = "onboarding footer"
}
