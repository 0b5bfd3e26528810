/*
 * Contract for reacting to a live-blog update notification for one article, identified by its id.
 */
package au.com.raltalin.mobilex.news.modules.articles

interface LiveBlogNotificationHandler {
    fun handleLiveBlogUpdateNotification(articleId: String)
}
