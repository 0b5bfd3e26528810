/*
 * Drives an article pager screen: it reads navigation parameters into article UI models through
 * the wrapper, shows them or an error banner, and reloads the details of whichever page is
 * displayed. Loaded details lead on to a recommendations request, and that request leads on to
 * page-view tracking. Results arrive through observe callbacks and reach the scene inside named UI
 * jobs of JobManager. State shared between methods includes articleIndex, which current reads;
 * timestamp, which gates reloads; and currentFont, which detects font changes. Click handlers
 * record a click source, track an interaction and navigate to the web, player, topic,
 * accessibility or another articles screen.
 */
package au.com.raltalin.mobilex.news.modules.articles

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.digitsOnly
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.news.analytics.AppAnalytics
import au.com.raltalin.mobilex.news.analytics.Chartbeat
import au.com.raltalin.mobilex.news.analytics.trackPage
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsArticleAttributes
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.analytics.model.AppAnalyticsData
import au.com.raltalin.mobilex.news.deeplink.ShareUtils
import au.com.raltalin.mobilex.news.extension.endpoint
import au.com.raltalin.mobilex.news.extension.listItem
import au.com.raltalin.mobilex.news.extension.logoRes
import au.com.raltalin.mobilex.news.extension.timestamp
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleSwipeDirection
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleType
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleUiModel
import au.com.raltalin.mobilex.news.modules.articles.model.listItem
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.clickSource
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.repository.baseUrl
import au.com.raltalin.mobilex.userdata.UserData

/**
 * The wrapper defaults to a new ArticlesWrapper, but it is nullable, so every call through it is
 * skipped when null.
 */
class ArticlesActor(
    scene: ArticlesScene?,
    private val wrapper: ArticlesWrapper? = ArticlesWrapper()
) : Actor<ArticlesScene>(scene, wrapper) {

    /**
     * These literals are compared with url segments, hosts, schemes and embed types in onUrlClick,
     * and the row number labels recommendation click sources.
     */
    private object Constants {
        const val RECOMMENDED_CLICK_SOURCE_ROW_NUMBER = "1"
        const val NEWS = "news"
        const val AUDIO = "audio"
        const val RECIPE = "recipe"
        const val MAIL_SCHEME = "mailto"
        const val UNSUPPORTED_EMBED = "unsupported"
        const val AD_HOST = "adclick.g.doubleclick.net"
        const val AD_URL_PARAM = "adurl="
        const val MEDIA_SCHEME = "switch-js"
        const val TWITTER_HOST = "twitter.com"
        const val TWITTER_VIDEOS_PATH = "/videos/"
        const val INSTAGRAM_HOST = "instagram.com"
        const val INSTAGRAM_EMBED_PATH = "/embed/captioned"
    }
    /**
     * Each kind of UI update runs under its own job name; reloadArticleDetails picks between two
     * of these names to keep a null result from interfering with shown details.
     */
    private object JobName {
        const val ADD_LIVE_BLOG_POSTS = "ArticlesActor_AddLiveBlogPosts"
        const val NAVIGATE_TO_ARTICLE_PAGE = "ArticlesActor_NavigateToArticlePage"
        const val SHOW_ARTICLES = "ArticlesActor_ShowArticles"
        const val SHOW_ARTICLE_DETAILS = "ArticlesActor_ShowArticleDetails"
        const val SHOW_LOADED_ARTICLE = "ArticlesActor_ShowLoadedArticle"
        const val SHOW_RECOMMENDATIONS = "ArticlesActor_ShowRecommendations"
    }

    /**
     * Holds the font scale last applied, so updateFontSize can tell the scene whether the scale
     * has changed since then.
     */
    private var currentFont: Float? = null
    /**
     * Measured in milliseconds. If a load started at 10000 and onDisplay for the same position
     * comes at 10300, then 300 < 500 and only the font is updated; at 10600 the details reload.
     */
    private var updateExpiry: Long = 500
    /**
     * Set when a details load starts, not when it finishes.
     */
    private var timestamp: Long = 0
    private var topic: String? = null
    /**
     * Index of the displayed page; current reads it, and reloadArticleDetails moves it.
     */
    private var articleIndex: Int = 0
    /**
     * Uuids whose recommendation "view" has already been tracked, so each article counts once for
     * this actor.
     */
    private val viewedRecommendations by lazy { mutableSetOf<String>() }

    /**
     * Null when the shared analytics is not an AppAnalytics; the analytics page call is then
     * skipped, but Chartbeat tracking still runs.
     */
    private val analytics get() = Analytics.shared as? AppAnalytics
    /**
     * A getter, re-evaluated against articleIndex on every read.
     */
    private val current get() = wrapper?.articleAt(articleIndex)

    /**
     * Stories come from "extra_items" or "extra_story". If the wrapper turns them into models,
     * those are shown and the method returns. Otherwise the article is fetched by "extra_slug",
     * passing "extra_url" along. With none of these keys, nothing is shown.
     */
    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        scene?.showTitle(text = null, drawable = UserData.shared.logoRes)
        currentFont = wrapper?.fontScale
        topic = params["extra_topic"] as? String
        articleIndex = params["extra_position"] as? Int ?: 0
        // ifEmpty turns an empty list into null, so an empty "extra_items" falls through to the
        // single "extra_story".
        val items = (params["extra_items"] as? String)?.deserialize(Story.serializer().list)?.ifEmpty { null }
            ?: (params["extra_story"] as? String)?.deserialize(Story.serializer())?.let { listOf(it) }
        val slug = params["extra_slug"] as? String
        val url = params["extra_url"] as? String
        items?.takeIf { it.isNotEmpty() }?.let { entries ->
            wrapper?.getArticles(entries)?.let {
                showEntries(it)
                // Returns from onLoad itself, because let is inline, so the slug fetch below is
                // skipped.
                return
            }
        }
        // A null fetch result becomes an empty list, which showEntries turns into the error
        // banner.
        slug?.let { shlg ->
            wrapper?.fetchArticle(shlg, url)?.observe(this) { uiModel ->
                JobManager.executeUIJob(JobName.SHOW_ARTICLES) { showEntries(listOfNotNull(uiModel)) }
            }
        }
    }

    /**
     * articleIndex is passed so the pager opens at the "extra_position" page.
     */
    private fun showEntries(uiModels: List<ArticleUiModel>) {
        if (uiModels.isNotEmpty()) {
            scene?.showArticles(uiModels, articleIndex)
        } else {
            scene?.showAlertBanner(AlertBannerUiModel.Failed("generic_error".getLocalised()))
        }
    }

    /**
     * Soon after a load, this lands in the 500 ms window of onDisplay and only refreshes the font.
     */
    override fun onActivate() {
        super.onActivate()
        onDisplay(articleIndex)
    }

    /**
     * Shows the article at the given index, reloading its details unless they were loaded very recently
     */
    fun onDisplay(position: Int) {
        if (articleIndex == position && (currentMillis - timestamp < updateExpiry)) {
            updateFontSize()
        } else {
            // Loaded details trigger recommendations, which then track the page; a null result
            // tracks the page directly. Either way the page view is tracked once.
            reloadArticleDetails(position, false) { model ->
                if (model != null) getRecommendations(model, position) else trackPage(position)
            }
        }
    }

    /**
     * Bypasses the cache and passes no completion, so a refresh fetches no recommendations and
     * tracks no page view.
     */
    fun onRefresh(position: Int) = reloadArticleDetails(position, true)

    /**
     * Does nothing when the wrapper has no article at the position. articleIndex and timestamp are
     * set before the asynchronous load, so a repeat onDisplay for this position within 500 ms is
     * skipped even while the load is still running.
     */
    private fun reloadArticleDetails(position: Int, skipCache: Boolean, completion: ((ArticleUiModel?) -> Unit)? = null) {
        wrapper?.articleAt(position)?.let { article ->
            articleIndex = position
            timestamp = currentMillis
            scene?.showSpinner()
            wrapper.getDetails(article, articleIndex, skipCache)
                .observe(this) { entry ->
                    // An "already loaded" null runs under a name of its own, so that it does not
                    // cancel the loaded details while they still wait to be shown.
                    JobManager.executeUIJob(if (entry != null) JobName.SHOW_ARTICLE_DETAILS else JobName.SHOW_LOADED_ARTICLE) {
                        scene?.hideSpinner()
                        updateFontSize()
                        // With a null entry, the spinner is still hidden and the font updated, but
                        // the details are not re-shown; the completion still receives null.
                        entry?.let { scene?.showDetails(entry, position) }
                        completion?.invoke(entry)
                    }
                }
        }
    }

    /**
     * The recorded click source is later read by trackPage through clickSource.mapToAnalytics.
     */
    fun onArticleSwipe(direction: ArticleSwipeDirection) {
        val type = when (direction) {
            ArticleSwipeDirection.Left -> ClickSource.Type.ARTICLE_SWIPE_LEFT
            ArticleSwipeDirection.Right -> ClickSource.Type.ARTICLE_SWIPE_RIGHT
        }
        val placement = when (direction) {
            ArticleSwipeDirection.Left -> ClickSource.Placement.ArticleSwipeLeft
            ArticleSwipeDirection.Right -> ClickSource.Placement.ArticleSwipeRight
        }
        setClickSource("article", type, placement)
    }

    /**
     * This is used to scale the fonts on an article
     */
    private fun updateFontSize() {
        // The flag is true only when the wrapper's scale differs from the last applied one.
        // Storing the scale afterwards makes the next call report no change. A missing scale is
        // sent as 1.0.
        scene?.updateFontSize(wrapper?.fontScale ?: 1.0f, currentFont != wrapper?.fontScale)
        currentFont = wrapper?.fontScale
    }

    /**
     * Loads older posts of a live blog article
     */
    fun onLoadOlderLiveBlogPosts(position: Int) {
        // Null posts are dropped; hasMore is passed on so the scene knows whether more remain.
        wrapper?.articleAt(position)?.let {
            wrapper.loadOlderLiveBlogPosts(it).observe(this) { (posts, hasMore) ->
                posts?.let {
                    JobManager.executeUIJob(JobName.ADD_LIVE_BLOG_POSTS) {
                        scene?.addLiveBlogPosts(posts, hasMore)
                    }
                }
            }
        }
    }

    /**
     * The pager may move while the request runs, so a result whose index no longer matches
     * articleIndex, or one that has no models, is ignored and the page is tracked without an id.
     */
    private fun getRecommendations(article: ArticleUiModel, position: Int) =
        wrapper?.getRecommendationDetails(article, position)?.observe(this) {
            JobManager.executeUIJob(JobName.SHOW_RECOMMENDATIONS) {
                // If recommendations for position 2 arrive after a swipe to 3, then entry.index 2
                // != 3 and only trackPage(2) runs.
                val entry = it?.takeIf { it.index == articleIndex && it.uiModels.isNotEmpty() }
                if (entry != null) {
                    scene?.showRecommendations(entry.title, entry.uiModels)
                    // The tntId and the "loaded" interaction are sent only for fresh results, not
                    // cached ones.
                    val id = entry.tntId?.takeIf { !entry.fromCache }
                    trackPage(position, id)
                    if (!entry.fromCache)
                        trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Recommendation, "loaded"))
                } else
                    trackPage(position)
            }
        }

    /**
     * Live blogs keep their own type; every other type is reported as an article. Chartbeat
     * tracking runs only when the article has both a url and a name; web-viewed articles gain an
     * extra section, and the base url in the path is replaced with the Chartbeat site id.
     */
    private fun trackPage(position: Int, tnta: String? = null) {
        wrapper?.articleAt(position)?.let { article ->
            val type = if (article.type == ArticleType.LIVE_BLOG.value) ArticleType.LIVE_BLOG.value
                else ArticleType.ARTICLE.value
            val view = AnalyticsScreen("news", type, article.name, article.getSlugId())
            val attributes = AppAnalyticsData(
                type = AnalyticsType.PageView,
                screen = view,
                article = article.getAttributesData(tnta),
                clickSource = clickSource.mapToAnalytics()
            )
            analytics?.trackPage(attributes)
            wrapper.getUrl(article)?.let { path->
                article.name?.let { name->
                    val isWebView = wrapper.articleDidUseWeb(article.uuid)
                    val sections = article.analyticSections + if (isWebView) listOf("news - webviews") else emptyList()
                    chartbeat?.trackPage(scene, path.replace(wrapper.baseUrl, Chartbeat.Config.siteId), name, sections, article.authors?.mapNotNull { it.name })
                }
            }
        }
    }

    /**
     * Only the displayed position is reloaded; the result of reloadDetails is shown directly,
     * without a spinner or UI job.
     */
    fun onTraitUpdate(position: Int) {
        if (articleIndex != position) return
        current?.let { article -> wrapper?.reloadDetails(article)?.let  { scene?.showDetails(it, articleIndex) } }
    }

    /**
     * A missing or blank url does nothing.
     */
    fun onWebClick() {
        current?.url?.takeIf { it.isNotBlank() }?.let { showWeb(it) }
    }

    fun onShareClick() {
        current?.let {
            val url = wrapper?.getUrl(it)
            // A missing name or url is shared as an empty string.
            scene?.showShare(current?.name.orEmpty(), url.orEmpty())
            trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Article, "share", "na"))
        }
    }

    fun onShareMethodClick(id: String?) {
        // Known ids are mapped through kCids, unknown ids pass through unchanged, and a null id
        // uses the "default" entry.
        val cid = id?.let { ShareUtils.kCids[id] ?: it } ?: ShareUtils.kCids["default"]
        trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Article, "share", cid))
    }

    /**
     * The scale chosen there is applied later by updateFontSize, which compares it with
     * currentFont.
     */
    fun onFontScaleClick() {
        scene?.navigate(
            to = Component.Accessibility,
            from = Component.Articles,
            payload = mapOf("extra_component" to "Articles")
        )
        setClickSource("font setting", ClickSource.Type.ARTICLE_HEADER, ClickSource.Placement.ArticleHeader)
        trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Article, "font setting", "na"))
    }

    fun onPlayClick() {
        current?.let {
            setClickSource("video", ClickSource.Type.ARTICLE_HEADER, ClickSource.Placement.ArticleHeader)
            scene?.navigate(
                to = Component.Player,
                from = Component.Articles,
                payload = mapOf("extra_video_id" to it.mpxId)
            )
        }
    }

    /**
     * The click source and interaction are recorded even when no topic matches, but navigation
     * happens only when the current article has a topic with that exact name. Native topics open
     * the Topic screen; others open the web at the endpoint base url plus the topic url.
     */
    fun onTopicClick(string: String?, header: Boolean = false) {
        string?.let {
            setClickSource("$it", if (header) ClickSource.Type.ARTICLE_HEADER else ClickSource.Type.ARTICLE_TAGS, if (header) ClickSource.Placement.ArticleHeader else ClickSource.Placement.ArticleTags)
            current?.topics?.firstOrNull{ it.name == string }?.let {
                if (it.isNative == true) {
                    scene?.navigate(
                        to = Component.Topic,
                        from = Component.Articles,
                        payload = mapOf(
                            "extra_topic" to it.name,
                            "extra_uuid" to it.uuid,
                            "ads_name" to it.name,
                            "is_tag" to true
                        )
                    )
                } else {
                    showWeb(UserData.shared.endpoint.baseUrl + it.url)
                }
            }
            trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Article, if (header) "section tag" else "topic tag", string.lowercase()))
        }
    }

    fun onVideoClick(videoId: String?) {
        // Null or empty ids are ignored.
        if (videoId.isNullOrEmpty().not()) {
            setClickSource("video", ClickSource.Type.ARTICLE_BODY, ClickSource.Placement.ArticleBody)
            scene?.navigate(
                to = Component.Player,
                from = Component.Articles,
                payload = mapOf("extra_video_id" to videoId)
            )
        }
    }

    fun onBrandClick(urlString: String) {
        // The brand interaction is tracked only when the article has a brand; the web opens either
        // way.
        current?.brand?.let { trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Brand, it.lowercase())) }
        showWeb(urlString)
    }

    /**
     * Handle all the various URL types clicked from the article body
     */
    fun onUrlClick(urlString: String, readMore: Boolean = false) {
        var url = urlString
        current?.let { article ->
            if (article.listItem.not()) {
                val parsed = Url.from(url)
                val root = parsed.segments?.firstOrNull()
                // "news" and "audio" must be the first segment, while "recipe" may appear anywhere
                // in the path.
                val valid = (root == Constants.NEWS || root == Constants.AUDIO || parsed.segments?.contains(Constants.RECIPE) == true)
                // Relative news, audio and recipe links are resolved against the base url
                val slug = parsed.takeIf { valid && parsed.host.isNullOrEmpty() }
                // For example, "/news/story-a" has no host and root "news", so it becomes the base
                // url followed by "/news/story-a".
                if (slug != null) url = (wrapper?.baseUrl ?: "") + url
                val link = Url.from(url)
                // The type of the first embed whose html contains this path names the click
                // source, and "unsupported" sends the link to the web.
                val kind = link.path?.takeIf { it.isNotBlank() }?.let {
                    current?.embeds?.firstOrNull { it.html?.contains(link.path.orEmpty()) == true }?.type
                }
                setClickSource(kind ?: "article", if (readMore) ClickSource.Type.ARTICLE_READ_MORE else ClickSource.Type.ARTICLE_BODY, if (readMore) ClickSource.Placement.ArticleReadMore
                    else ClickSource.Placement.ArticleBody)
                // A null kind compares as false here.
                if (kind.equals(Constants.UNSUPPORTED_EMBED, true)) {
                    showWeb(url)
                } else if (link.scheme?.equals(Constants.MEDIA_SCHEME, true) == true && link.host?.digitsOnly == true) {
                    scene?.navigate(
                        to = Component.Player,
                        from = Component.Articles,
                        payload = mapOf("extra_video_id" to link.host)
                    )
                } else if (link.scheme?.equals("snssdk1233", true) == true) {
                    handleTiktokUrl(link)
                } else if (link.host?.contains(Constants.TWITTER_HOST, true) == true && link.path?.contains(Constants.TWITTER_VIDEOS_PATH, true) == false
                    || link.host?.contains(Constants.INSTAGRAM_HOST, true) == true && link.path?.contains(Constants.INSTAGRAM_EMBED_PATH, true) == false) {
                    showWeb(url)
                } else if (link.host?.equals(Constants.AD_HOST, true) == true && link.path?.contains(Constants.AD_URL_PARAM) == true) {
                    showWeb(url)
                } else if (link.scheme?.equals(Constants.MAIL_SCHEME, true) == true) {
                    scene?.showEmail(url)
                } else {
                    // A story that is not a list item opens a new articles screen, whose onLoad
                    // reads "extra_story" and "extra_slug". A null story or a list item opens the
                    // web instead.
                    wrapper?.getStory(url)?.observe(this) { story ->
                        JobManager.executeUIJob(JobName.NAVIGATE_TO_ARTICLE_PAGE) {
                            if (story?.listItem == false) {
                                scene?.navigate(
                                    to = Component.Articles,
                                    from = Component.Articles,
                                    payload = mapOf(
                                        "extra_slug" to url,
                                        "extra_story" to story.serialize(Story.serializer())
                                    )
                                )
                            } else {
                                showWeb(url)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handleTiktokUrl(url: Url) {
        // The embed id is the last path segment of the "params_url" query value, matched against
        // the url of a "tiktok" embed. When nothing matches, the scene gets a null embed url and
        // opens nothing; without that query value nothing happens.
        url.queryParam("params_url")?.let {
            // For a "params_url" of "/video/123", the id is "123".
            val id = Url.from(it).segments?.lastOrNull()
            val embedUrl = id?.let { uid ->
                current?.embeds?.firstOrNull { it.type?.equals("tiktok", true) == true && it.url?.contains(uid) == true }?.url
            }
            scene?.onEmbedClick(embedUrl)
        }
    }

    /**
     * Tracks one "view" for each article uuid during this actor's lifetime.
     */
    fun onRecommendationsSeen() {
        val uiModel = current ?: return
        if (viewedRecommendations.contains(uiModel.uuid)) return else viewedRecommendations.add(uiModel.uuid)
        trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Recommendation, "view"))
    }

    /**
     * Looks up the story by its position among the current article's recommendations. The click
     * source is set only when the second lookup answers, after navigate has been called; its
     * column is position + 1, so position 0 gives "1".
     */
    fun onRecommendationClick(position: Int) {
        current?.let {  article->
            wrapper?.getStory(position, article.uuid)?.observe(this) { entry ->
                entry?.let { story ->
                    scene?.navigate(
                        to = Component.Articles,
                        from = Component.Articles,
                        payload = mapOf(
                            "extra_slug" to story.url,
                            "extra_story" to story.serialize(Story.serializer())
                        )
                    )
                    trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Recommendation, "click"))
                    wrapper.getRecommendationDetails(article.uuid, position).observe(this) { details ->
                        details?.let {
                            setClickSource(it.title, ClickSource.Type.RECOMMENDED_BLOCK, ClickSource.Placement.ArticleShelf, Constants.RECOMMENDED_CLICK_SOURCE_ROW_NUMBER, (position + 1).toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Every url opened in the web component goes through here as "extra_url".
     */
    private fun showWeb(url: String) {
        scene?.navigate(
            to = Component.Web,
            from = Component.Articles,
            payload = mapOf("extra_url" to url)
        )
    }

    /**
     * Blank tnta values become null.
     */
    private fun Article.getAttributesData(tnta: String?): AnalyticsArticleAttributes {
        return AnalyticsArticleAttributes(
            articleId = uuid,
            articleTypes = getArticleType().ifEmpty { null } ?: listOfNotNull(type),
            editorialFormat = getEditorialFormat(),
            mediaType = label,
            contentTemplate = getContentTemplate(),
            format = type.orEmpty(),
            name = name.orEmpty(),
            publishedDate = getPublishedDate(),
            updatedDate = getUpdatedDate(),
            sections = sections.map { it.name },
            author = getAuthor(),
            subject = getSubject(),
            charter = getCharter(),
            theme = getTheme(),
            source = source.orEmpty(),
            person = getPerson(),
            place = getPlace(),
            language = route?.locale?.languageCode,
            organisation = getOrganization(),
            tone = getTone(),
            tags = getTags(),
            contentAggregationTag = getContentAggregationTag(),
            reportingTag = getReportingTag(),
            brand = brand.orEmpty(),
            wordCount = wordCount,
            trackingTntA = tnta?.takeIf { it.isNotBlank() },
            shortUrl = url
        )
    }

    /**
     * Zero or negative timestamps are reported as null.
     */
    private fun Article.getPublishedDate() = published?.timestamp?.takeIf { it > 0 }

    private fun Article.getUpdatedDate() = modified?.timestamp?.takeIf { it > 0 }

    private fun Article.getArticleType() = getTerms("article_type")
    private fun Article.getAuthor() = authors?.mapNotNull { it.name } ?: listOf()
    private fun Article.getEditorialFormat() = getTerms("editorial_format")
    private fun Article.getContentTemplate() = getTerms("contentTemplate")

    private fun Article.getSubject() = getTerms("subject")
    private fun Article.getCharter() = getTerms("charter")
    private fun Article.getTheme() = getTerms("theme")
    private fun Article.getPerson() = getTerms("person")
    private fun Article.getPlace() = getTerms("place")
    private fun Article.getOrganization() = getTerms("organization")
    private fun Article.getTone() = getTerms("tone")

    /**
     * Topic names joined with commas, or an empty string when there are none.
     */
    private fun Article.getTags() = topics.mapNotNull { it.name }.joinToString(",")
    private fun Article.getContentAggregationTag() = getTerms("contentAggregationTag")
    private fun Article.getReportingTag() = getTerms("reportingTag")
    /**
     * "news/world/abc-123" yields "abc-123".
     */
    private fun Article.getSlugId() = route?.slug?.split("/")?.lastOrNull()

    /**
     * Vocabulary names match ignoring case; a null machine name never matches, and terms without a
     * name map to an empty string.
     */
    private fun Article.getTerms(machineName: String) = terms.filter { it.vocabulary?.machineName.equals(machineName, true) }.map { it.name.orEmpty() }
}
