/*
 * Declares the view-side contract that ArticlesActor is built with: rendering article pages,
 * recommendations and live-blog post pages, applying font scale, and opening email, share, embed,
 * refresh and detail views.
 */
package au.com.raltalin.mobilex.news.modules.articles

import au.com.raltalin.mobilex.news.modules.articles.model.ArticlePostUiModel
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleUiModel
import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel

interface ArticlesScene : Scene {
    fun updateFontSize(scale: Float, shouldUpdateView: Boolean)
    fun showArticles(uiModels: List<ArticleUiModel>, current: Int)
    fun showRecommendations(title: String, uiModels: List<StoryUiModel>)
    fun addLiveBlogPosts(posts: List<ArticlePostUiModel>, hasMore: Boolean)
    fun showEmail(url: String)
    fun showShare(description: String, url: String)
    fun onEmbedClick(urlString: String?)
    fun showDetails(uiModel: ArticleUiModel, atIndex: Int)
    fun showRefreshLiveBlogPosts(articleId: String)
}
