/*
 * Loads articles, live blogs, stories and recommendations from the content repository and turns
 * them into UI models for the news screens. Most loaders run on a named JobManager background job
 * and return a Dispatch at once; the result is written into it when the job finishes. Fetched
 * articles go into an entities list by position, UI models are cached by article uuid, and
 * recommendations are cached by uuid. getDetails fills the UI model cache that
 * loadOlderLiveBlogPosts later reads for its paging timestamp and appends to, and onRelease
 * unsubscribes live blogs before it empties that cache.
 */
package au.com.raltalin.mobilex.news.modules.articles

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.utils.Patterns
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.extension.authInfo
import au.com.raltalin.mobilex.news.extension.darkMode
import au.com.raltalin.mobilex.news.extension.endpoint
import au.com.raltalin.mobilex.news.extension.fontScale
import au.com.raltalin.mobilex.news.extension.theme
import au.com.raltalin.mobilex.news.html.Node
import au.com.raltalin.mobilex.news.html.getElements
import au.com.raltalin.mobilex.news.modules.articles.model.ArticlePostUiModel
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleType
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleUiModel
import au.com.raltalin.mobilex.news.modules.articles.model.getDetails
import au.com.raltalin.mobilex.news.modules.articles.model.listItem
import au.com.raltalin.mobilex.news.modules.articles.model.toLiveBlogPosts
import au.com.raltalin.mobilex.news.modules.articles.model.toUiModel
import au.com.raltalin.mobilex.news.modules.articles.model.RecommendationDetails
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.model.AuthInfo
import au.com.raltalin.mobilex.news.services.LiveBlogCloudService
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.Recommendation
import au.com.raltalin.mobilex.repo.model.article.Route
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.repository.content.ContentRepository
import au.com.raltalin.mobilex.repo.repository.baseUrl
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.component.inject

class ArticlesWrapper : Wrapper() {
  private val node: Node? by inject<Node>()
  private val configRepository: ConfigRepository? by inject<ConfigRepository>()
  internal val contentRepository: ContentRepository? by inject<ContentRepository>()
  private val liveBlogCloudService: LiveBlogCloudService? by inject<LiveBlogCloudService>()

  /**
   * Articles in the order they were added; getDetails overwrites entries in place by index, so its
   * atIndex must refer to a position already in this list.
   */
  private val entities: MutableList<Article> by lazy { mutableListOf() }

  private val userData: UserData by lazy { UserData.shared }
  private val authInfo: AuthInfo? by lazy { userData.authInfo }

  /**
   * Cache of recommendations by uuid; fetchRecommendationDetails fills it only when details could
   * be built from the response.
   */
  private val recommendations: MutableMap<String, Recommendation> by lazy { mutableMapOf() }

  /**
   * UI models by uuid; getDetails uses it to skip work, and the live blog methods read and update
   * it.
   */
  private val uiModels: MutableMap<String, ArticleUiModel> by lazy { mutableMapOf() }

  internal val baseUrl: String by lazy { userData.endpoint.baseUrl }

  private val darkMode get() = userData.darkMode
  val fontScale get() = userData.fontScale.scale

  /**
   * Persisted in UserData, sent with each recommendation request and overwritten with the id from
   * each valid response.
   */
  private var analyticsId: String
    get() = userData.getString("key_analytics_id", "")
    set(value) = userData.setString(value, "key_analytics_id")

  private val cssConfig: String?
    get() = configRepository?.cssConfig

  /**
   * Applies the user's stored theme to the OS settings as soon as the wrapper is created.
   */
  init {
    OsSettings.uiTheme = userData.theme
  }

  override fun onRelease() {
    super.onRelease()
    // Must run before the clear below, because it finds live blog subscriptions by iterating the
    // cached UI models.
    clearLiveBlogSubscriptions()
    uiModels.clear()
  }

  /**
   * Bounds-checked rather than throwing: with three entities, index 3 or -1 gives null.
   */
  fun articleAt(index: Int): Article? = entities.takeIf { index < entities.size && index >= 0 }?.get(index)

  fun getUrl(article: Article): String? {
    val path = article.urlPath?.let { extractUrlPath(it) }
    return if (article.listItem) article.url else "$baseUrl${path}"
  }

  fun fetchArticle(slug: String, fallbackUrl: String? = null): Dispatch<ArticleUiModel?> {
    val dispatch = Dispatch<ArticleUiModel?>()
    JobManager.executeBackgroundJob(JobName.GET_ARTICLE) {
      // Chooses the repository call from the slug's segments, and drops results whose name is null
      // or empty so they fall through to the fallback.
      val article = when (getArticleType(slug)) {
        ArticleType.ARTICLE -> contentRepository?.getStandardArticle(slug)
        ArticleType.LIVE_BLOG -> contentRepository?.getLiveBlogArticle(slug)
        else -> null
      }?.takeUnless { it.name.isNullOrEmpty() }

      if (article != null) {
        entities.add(article)
        dispatch.value = article.toUiModel()
      } else {
        // With no fallback URL the job ends without ever writing to the dispatch.
        fallbackUrl ?: return@executeBackgroundJob
        // A placeholder article holding only the fallback URL is stored and shown instead.
        getToArticle(fallbackUrl)
          .also { entities.add(it) }
          .also { dispatch.value = it.toUiModel() }
      }
    }
    return dispatch
  }

  fun getArticles(stories: List<Story>?): List<ArticleUiModel>? =
    stories?.map {
      // Each story is appended to entities, so the list positions follow the order of the stories.
      val article = it.toArticle.also { entities.add(it) }
      article.toUiModel(authInfo, baseUrl, darkMode = darkMode)
    }

  /**
   * Live blog only when a whole path segment equals the live blog value: "/x/<value>/y" splits
   * into x, <value>, y and matches, while a segment that merely contains the value does not.
   */
  private fun getArticleType(slug: String): ArticleType =
    if (slug.removePrefix("/").split('/').contains(ArticleType.LIVE_BLOG.value)) ArticleType.LIVE_BLOG
    else ArticleType.ARTICLE

  /**
   * False when no UI model is cached for the uuid.
   */
  fun articleDidUseWeb(uuid: String): Boolean = uiModels[uuid]?.useWeb ?: false

  fun getStory(slug: String): Dispatch<Story?> {
    val dispatch = Dispatch<Story?>()
    JobManager.executeBackgroundJob(JobName.GET_STORY) {
      dispatch.value = contentRepository?.getStandardArticle(slug)?.toStory
    }
    return dispatch
  }

  fun getRecommendationDetails(uiModel: ArticleUiModel, index: Int): Dispatch<RecommendationDetails?> {
    val dispatch = Dispatch<RecommendationDetails?>()
    // Web fallback models and blank ids return the dispatch without starting a job, so it never
    // receives a value.
    val id = uiModel
      .takeUnless { it.webFallback }
      ?.id
      ?.takeIf { it.isNotEmpty() }
      ?: return dispatch

    JobManager.executeBackgroundJob(JobName.GET_RECOMMENDATIONS) {
      dispatch.value = fetchRecommendationDetails(id, index)
    }
    return dispatch
  }

  fun getRecommendationDetails(uuid: String, index: Int): Dispatch<RecommendationDetails?> {
    val dispatch = Dispatch<RecommendationDetails?>()
    JobManager.executeBackgroundJob(JobName.GET_RECOMMENDATIONS) {
      dispatch.value = fetchRecommendationDetails(uuid, index)
    }
    return dispatch
  }

  /**
   * Synchronous and cache-only: without a cached recommendation for uuid the dispatch holds null.
   */
  fun getStory(atIndex: Int, uuid: String): Dispatch<Story?> {
    val dispatch = Dispatch<Story?>()
    val recommendation = recommendations[uuid]
    val story = recommendation?.stories?.get(atIndex)
    dispatch.value = story
    return dispatch
  }

  fun getDetails(article: Article, atIndex: Int, bypassCache: Boolean): Dispatch<ArticleUiModel?> {
    val dispatch = Dispatch<ArticleUiModel?>()
    JobManager.executeBackgroundJob(JobName.GET_ARTICLE_DETAILS) {
      // A cached model with no bypass yields null, meaning the caller keeps what it already has.
      if (uiModels[article.uuid] != null && !bypassCache) {
        dispatch.value = null
        return@executeBackgroundJob
      }

      val networkArticle = article.urlPath?.let {
        val fetched = when (article.type) {
          ArticleType.ARTICLE.value, ArticleType.VIDEO.value -> contentRepository?.getStandardArticle(it)
          ArticleType.LIVE_BLOG.value -> contentRepository?.getLiveBlogArticle(it, limit = Constants.POSTS_FETCH_LIMIT)
          else -> null
        }

        // Replaces the list entry with the fuller network article.
        fetched?.also { entities[atIndex] = it }
      }

      // No network article gives a web fallback built from the passed article; list items or HTML
      // with video ids use the shared converter; anything else gets the wrapped HTML body, and
      // live blogs also subscribe for updates.
      val uiModel = when {
        networkArticle == null -> {
          article.toUiModel(authInfo, darkMode).also { it.webFallback = true }
        }

        networkArticle.listItem || networkArticle.getVideoIds().isNotEmpty() -> {
          networkArticle.toUiModel(authInfo, darkMode)
        }

        else -> {
          networkArticle.toUiModel().also { uiModel ->
            if (article.type == ArticleType.LIVE_BLOG.value) liveBlogCloudService?.subscribe(networkArticle.uuid)
          }
        }
      }

      // Keyed by the passed article's uuid, which the live blog paging methods use as their lookup
      // key.
      uiModels[article.uuid] = uiModel
      dispatch.value = uiModel
    }
    return dispatch
  }

  /**
   * Pages back through a live blog, using the timestamp of the last cached post as the cursor;
   * every failure path dispatches null paired with false.
   */
  fun loadOlderLiveBlogPosts(article: Article): Dispatch<Pair<List<ArticlePostUiModel>?, Boolean>> {
    val dispatch = Dispatch<Pair<List<ArticlePostUiModel>?, Boolean>>()
    val path = article.urlPath ?: run {
      dispatch.value = null to false
      return dispatch
    }

    JobManager.executeBackgroundJob(JobName.GET_POSTS) {
      val repository = contentRepository ?: run {
        dispatch.value = null to false
        return@executeBackgroundJob
      }

      // With no cached posts the timestamp is null and is passed on as such.
      val liveBlogArticle = repository.getLiveBlogArticle(path, getLastTimestamp(article), Constants.POSTS_FETCH_LIMIT)
      if (liveBlogArticle == null) {
        dispatch.value = null to false
        return@executeBackgroundJob
      }

      val posts = liveBlogArticle.posts?.toLiveBlogPosts
      // A missing flag counts as no more posts.
      val hasMore = liveBlogArticle.hasMorePosts ?: false

      if (!posts.isNullOrEmpty()) {
        // Appends only to an existing cached model; if that model has no post list, the copy's
        // post list stays null.
        uiModels[article.uuid]?.also { oldUiModel ->
          val allPosts = oldUiModel.liveBlogPosts?.let { it + posts }
          uiModels[article.uuid] = oldUiModel.copy(liveBlogPosts = allPosts)
        }
      }

      dispatch.value = posts to hasMore
    }
    return dispatch
  }

  /**
   * Rebuilds synchronously with the HTML wrapping and caches the result under the model's own id.
   */
  fun reloadDetails(article: Article): ArticleUiModel =
    article.toUiModel().also { uiModels[it.id] = it }

  /**
   * Unsubscribes every cached live blog model but leaves the models in the cache.
   */
  fun clearLiveBlogSubscriptions() =
    uiModels.values.filterNotNull()
      .filter { it.type == ArticleType.LIVE_BLOG }
      .forEach { liveBlogCloudService?.unsubscribe(it.id) }

  /**
   * Fetches a [RecommendationDetails] instance, first checking the local cache and then
   * falling back to a network request if not cached. If fetched from the network and valid,
   * the recommendations are cached by [uuid].
   *
   * @param uuid the recommendation identifier (map key)
   * @param index the index of the story to get
   * @return a [RecommendationDetails] if one can be fetched, otherwise null.
   */
  internal suspend fun fetchRecommendationDetails(uuid: String, index: Int): RecommendationDetails? {
    // A cached recommendation short-circuits the network call.
    recommendations[uuid]?.getDetails(index, true)?.let { details ->
      return details
    }
    val recommendation = contentRepository?.getRecommendation(uuid, analyticsId)
    // A response with null or empty stories counts as failure and leaves analyticsId unchanged.
    val validRecommendation = recommendation
      ?.takeIf { it.stories?.isNotEmpty() ?: false }
      ?: return null

    // Stored even if the details below turn out null.
    analyticsId = validRecommendation.analyticsId.orEmpty()

    val details = validRecommendation.getDetails(index, false)
    // Only recommendations that produced details are cached, so a later call for the same uuid
    // retries the network.
    if (details != null) {
      recommendations[uuid] = validRecommendation
    }
    return details
  }

  private fun getCss(css: String): String =
    with(css) {
      // The cut point comes from HTML_EXTRA_STYLE, so when called with that string it drops the
      // closing tag, puts the configured CSS inside the same style element and closes it again.
      substring(0, Constants.HTML_EXTRA_STYLE.lastIndexOf(Constants.STYLE_TAG)) +
        this@ArticlesWrapper.cssConfig + Constants.STYLE_TAG
    }

  private fun Article.toUiModel(videoUrls: Map<String, String>? = null): ArticleUiModel {
    // Content "<p>x</p>" becomes
    // "<html><head>META</head><body><style…>…CONFIG</style><p>x</p></body></html>".
    val process: (String?) -> String = {
      val body = getCss(Constants.HTML_EXTRA_STYLE) + (it.orEmpty())
      (Constants.HTML_META.embrace("head") + body.embrace("body"))
        .embrace("html")
    }
    return toUiModel(authInfo, baseUrl, videoUrls, process, darkMode)
  }

  private fun extractUrlPath(urlString: String) =
    Regex("^https?://[^/]+(/.*)$").find(urlString)?.groupValues?.getOrNull(1) ?: urlString

  private fun String.embrace(htmlTag: String): String {
    // No escaping: "x".embrace("body") gives "<body>x</body>".
    return buildString {
      append("<").append(htmlTag).append(">").append(this@embrace).append("</").append(htmlTag).append(">")
    }
  }

  /**
   * Extracts video IDs from the HTML embedded within this [Article].
   */
  private fun Article.getVideoIds(): List<String> =
    buildList {
      // Null or empty HTML gives an empty list; otherwise the shared node parses this HTML before
      // its elements are queried.
      html?.takeIf { it.isNotEmpty() }
        ?.also { node?.parse(it) }
        ?: return@buildList
      // Only paragraphs whose text mentions "ondemand" are searched.
      node?.getElements("p")
        ?.filter { element ->
          element.text?.contains("ondemand") ?: false
        }?.forEach { element ->
          element.text.takeIf { !it.isNullOrEmpty() }?.runCatching {
            // Takes the first video="…" attribute and strips the prefix, the quotes and span tags:
            // video="<span>abc</span>" gives "abc".
            val matches = Patterns.toRegex("(video=\".*?\")").find(this)?.value
              ?.replace("video=\"", "")
              ?.replace("\"", "")
              ?.replace("<span>", "")
              ?.replace("</span>", "")
              ?.takeIf { it.isNotEmpty() }
            // At most one id per paragraph; a paragraph that throws is logged and skipped.
            if (matches != null) add(matches)
          }?.onFailure {
            Logger.d(it)
          }
        }
    }

  /**
   * Placeholder holding only a route URL, marked as having no more posts.
   */
  private fun getToArticle(url: String): Article =
    Article(route = Route(url = url), hasMorePosts = false)

  /**
   * Paging cursor: the timestamp of the last cached post, or null when there is no cached model or
   * post.
   */
  private fun getLastTimestamp(article: Article) =
    uiModels[article.uuid]?.liveBlogPosts?.lastOrNull()?.timeStamp

  /**
   * Names passed to JobManager to identify each kind of background task.
   */
  private object JobName {
    const val GET_ARTICLE = "ArticlesWrapper_GetArticle"
    const val GET_POSTS = "ArticlesWrapper_GetPosts"
    const val GET_RECOMMENDATIONS = "ArticlesWrapper_GetRecommendations"
    const val GET_STORY = "ArticlesWrapper_GetStory"
    const val GET_ARTICLE_DETAILS = "ArticlesWrapper_GetArticleDetails"
  }

  private object Constants {
    /**
     * Page size for live blog posts, used both by getDetails and by older-post loads.
     */
    const val POSTS_FETCH_LIMIT = 10

    // HTML tags and styles
    const val HTML_META = "<meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">" +
            "<link href=\"https://fonts.googleapis.com/css?family=Roboto\" rel=\"stylesheet\">"
    /**
     * getCss cuts this string at its last STYLE_TAG, so it must end with that closing tag.
     */
    const val HTML_EXTRA_STYLE = "<style type=\"text/css\">:root { " +
        "color-scheme: light dark; } @font-face { font-family: " +
        "'Roboto-Regular'; src:url('assets://Roboto-Regular.ttf') format('truetype') }</style>"
    const val STYLE_TAG = "</style>"
  }
}
