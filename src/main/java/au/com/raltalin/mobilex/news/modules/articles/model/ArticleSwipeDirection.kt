/*
 * Two horizontal swipe directions, Left and Right, with no attached values.
 */
package au.com.raltalin.mobilex.news.modules.articles.model

enum class ArticleSwipeDirection {
    Left, Right
}
