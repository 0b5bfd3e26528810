/*
 * Lists the two badge states: live now or ended.
 */
package au.com.raltalin.mobilex.news.modules.articles.model

enum class LiveBlogBadgeState {
    LIVE_NOW,
    LIVE_ENDED
}
