/*
 * Wraps a nullable Article into a view-facing model that exposes display text, brand colours and
 * icons, live-blog badge state, and whether to render in a web view. Almost every value is a
 * getter that reads the wrapped article on each access, so results follow the current darkMode and
 * webFallback flags rather than being fixed at construction. The Callback interface lists the user
 * and web-loading events a view reports back. The UiModel id is the article's uuid, falling back
 * to an empty id when there is no article.
 */
package au.com.raltalin.mobilex.news.modules.articles.model

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.modules.common.model.AuthInfo
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.saw.UiModel

data class ArticleUiModel(
    val name: String? = null,
    val desc: String? = null,
    val thumbnailUrl: String? = null,
    val source: String? = null,
    val authors: String? = null,
    val topic: String? = null,
    val tags: List<String>? = null,
    val playable: Boolean = false,
    val videoUrls: Map<String, String>? = null,
    val baseUrl: String = "",
    val processor: (String?) -> String?,
    val liveBlogPosts: List<ArticlePostUiModel>? = null,
    var darkMode: Boolean = false,
    val authInfo: AuthInfo? = null,
    private val article: Article?
) : UiModel(article?.uuid ?: "") {

    /**
     * When set, useWeb returns true whatever the article's own flags say.
     */
    internal var webFallback = false

    interface Callback {
        fun onUrlRequest(urlString: String, isReadMore: Boolean = false)
        fun onVideoRequest(path: String?)
        fun onTopicClick(topic: String?, fromHeader: Boolean)
        fun onBrandClick(urlString: String)
        fun onWebLoadStarted()
        fun onWebLoadFinished()
        fun onWebClick()
        fun onPlayClick(url: String? = null)
        fun onRefreshTriggered()
        fun onLoadMoreRequest()
        fun onRecommendationClick(index: Int)
        fun onRecommendationsSeen()
    }

    /**
     * Only the ARTICLE type shows a modified text; every other type yields an empty string instead
     * of null.
     */
    val updatedText get() = when (type) {
        ArticleType.ARTICLE -> article?.modifiedText
        else -> ""
    }

    val publishedText get() = article?.publishedText

    val publishedTextBrandColor: String?
        get() = with(article?.display?.brand?.colors) {
            // darkMode is mutable, so toggling it changes this colour on the next read; the result
            // is null when the article has no brand colours.
            if (darkMode) {
                this?.dark
            } else {
                this?.light
            }
        }

    fun isLiveEvent(): Boolean = article?.isLive ?: false

    val liveBlogBadgeText: String get() =
        if (article?.isLive == true) getLocalised("live_label") else getLocalised("live_ended_label")

    val hasMorePosts: Boolean get() =
        article?.hasMorePosts ?: false

    /**
     * A null isLive, including when there is no article, counts as ended, matching
     * liveBlogBadgeText.
     */
    val liveBlogBadgeState: LiveBlogBadgeState get() = when (article?.isLive) {
        true -> LiveBlogBadgeState.LIVE_NOW
        else -> LiveBlogBadgeState.LIVE_ENDED
    }

    val articleBody get() = article?.html

    val publishedTextBrandLinks: Map<String, String> get() =
        article?.display?.brand?.takeIf { it.name.isNotBlank() }?.let { brand ->
            mapOf(brand.name to (brand.url ?: ""))
        } ?: emptyMap()

    val url get() = article?.url

    val useWeb: Boolean get() {
        return if (webFallback) {
            true
        } else {
            // Precedence is the article's useWeb, then listItem, then true, so with no article the
            // web view is chosen.
            article?.useWeb ?: article?.listItem ?: true
        }
    }

    val type get() = ArticleType.fromString(article?.type)

    val mayHaveImageDesc get() =
        type == ArticleType.ARTICLE || type == ArticleType.LIVE_BLOG

    val loadingImageDesc: Boolean get() =
        mayHaveImageDesc && article?.body == null && article?.pinnedPosts == null && article?.posts == null

    val imageDesc: String? get() =
        article?.imageDesc?.takeIf { mayHaveImageDesc }

    val brandRes: String? get() =
        article?.brand?.takeIf { it.isNotBlank() }?.let { brand ->
            brand.replace(" ", "").lowercase().takeIf {
                visibleBrands.contains(it)
            }?.let {
                "ic_${it}_${if (darkMode) "dark" else "light"}"
            }
        }
}
