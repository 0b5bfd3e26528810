/*
 * Fixed labels for analytics events that name the kind of element being tracked.
 */
package au.com.raltalin.mobilex.news.analytics

object Type {
    const val List = "listitem"
    const val Menu = "menu"
    const val Section = "section"
    const val Block = "block"
    const val Video = "video"
    const val Article = "article"
    const val Onboarding = "onboarding"
}
