/*
 * Maps repository article and live-blog post models into UI models, and works out from an
 * article's native flag, type or url whether it opens natively or on the web. useWeb and listItem
 * both read type and url, but only useWeb looks at isNative first. The brand extension matches a
 * path against a fixed brand list. The short toUiModel overload fills only processor, dark mode,
 * auth info and the article. The long one also builds localised source and author lines and splits
 * the topics into one topic and tags.
 */
package au.com.raltalin.mobilex.news.modules.articles.model

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.modules.common.model.AuthInfo
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.ArticlePost
import au.com.raltalin.mobilex.repo.model.article.Story

internal val visibleBrands by lazy {
    setOf(
        "thefeed"
    )
}
/**
 * String.brand matches each entry both as written and with hyphens removed, so "the-feed" also
 * matches "/thefeed/".
 */
private val brands by lazy {
    setOf(
        "the-feed", "insight", "dateline"
    )
}

/**
 * Returns true for web, false for native, or null when the native flag, a non-blank type and a
 * non-blank url are all absent; the first one present decides. Example: type "Video" lowercases to
 * "video", so the result is false.
 */
internal val Article.useWeb: Boolean?
    get() {
        // an explicit native flag wins if present
        isNative?.let {
            return !it
        }
        // get the type but not null or blank/empty
        type?.takeIf { it.isNotBlank() }?.let {
            // support these types natively
            val nativeSupportedTypes = setOf("article", "video", "live-blog")
            return !nativeSupportedTypes.contains(it.lowercase())
        }
        // get the url but not null or blank/empty
        url?.takeIf { it.isNotBlank() }?.let {
            // support these urls natively
            val nativeSupportedUrls = listOf("/news/article/", "/news/video/", "/news/live-blog/")
            return !nativeSupportedUrls.any { prefix -> it.contains(prefix, true) }
        }
        // nothing to decide on
        return null

    }

/**
 * Uses url when uuid is null or blank, so the result is null only when url is null too.
 */
val Story.id: String?
    get() = uuid?.takeIf { it.isNotBlank() } ?: url

/**
 * Unlike useWeb, isNative is ignored here, and a missing type and url give false rather than null.
 */
val Article.listItem: Boolean
    get() {
        // there's a few types we don't "list" these are handled natively
        type?.takeIf { it.isNotBlank() }?.let {
            return setOf("article", "video", "live-blog")
                .contains(it.lowercase()).not()
        }
        // otherwise a list item only when there's a url
        return !url.isNullOrBlank()
    }

val String.brand: String?
    get() {
        return takeIf{ it.isNotBlank() }?.let { path ->
            brands.firstOrNull { brand ->
                path.contains("/${brand}/") || path.contains("/${brand.format}/")
            }
        }
    }

private val String.format: String
    get() = replace("-", "")

/**
 * Every field not passed here keeps ArticleUiModel's default value.
 */
fun Article.toUiModel(authInfo: AuthInfo?, darkMode: Boolean): ArticleUiModel {
    return ArticleUiModel(
        processor = { null },
        darkMode = darkMode,
        authInfo = authInfo,
        article = this
    )
}

fun Article.toUiModel(
    authInfo: AuthInfo?,
    baseUrl: String,
    urls: Map<String, String>? = null,
    processor: (String?) -> String? = { null },
    darkMode: Boolean = false
): ArticleUiModel {
    // Topics with null names are skipped, so names [A, null, B, C] give topic A and tags [B, C].
    return ArticleUiModel(
        name = name,
        desc = desc,
        thumbnailUrl = leads
            ?.firstOrNull()
            ?.attributes
            ?.images
            ?.firstOrNull()
            ?.url,
        source = source
            ?.takeIf { it.isNotBlank() }
            ?.let { source ->

                "article_source".getLocalised()
                    .replace("{SOURCE}", source)

            },
        authors = authors
            ?.mapNotNull { author -> author.name }
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString(", ")
            ?.let {
                "post_by".getLocalised()
                    .replace("{AUTHORS}", it)
            },
        topic = topics
            .mapNotNull { topic ->
                topic.name
            }.firstOrNull(),
        tags = topics
            .mapNotNull { topic ->
                topic.name
            }.drop(1),
        playable = isVideo,
        videoUrls = urls,
        baseUrl = baseUrl,
        darkMode = darkMode,
        processor = processor,
        article = this,
        liveBlogPosts = allPosts.toLiveBlogPosts,
        authInfo = authInfo
    )
}

/**
 * Maps posts one to one in order; publishedDateTime joins the display date and the relative "ago"
 * text with a comma.
 */
val List<ArticlePost>.toLiveBlogPosts: List<ArticlePostUiModel>
    get() = map { post ->
        ArticlePostUiModel(
            id = post.id,
            headline = post.headline,
            desc = post.abstract?.html,
            body = post.html,
            isPinned = post.isPinned,
            publishedDateTime = "${post.postDisplayDate?.dateTime}, ${post.postDisplayDate?.ago}",
            timeStamp = post.postDisplayDate?.timestamp
        )
    }
