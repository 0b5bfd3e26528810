/*
 * Derives display values from a story: relative time strings from its publish date, whether it is
 * a list item or live blog, and its brand from its url.
 */
package au.com.raltalin.mobilex.news.extension

import au.com.raltalin.mobilex.news.modules.articles.model.brand
import au.com.raltalin.mobilex.repo.model.article.Story

fun Story.toRelativeTime(keepYear: Boolean = false): String {
    return updated?.toRelativeTime(keepYear) ?: ""
}

val Story.relativeDays: String get() = updated?.relativeDays ?: ""

/**
 * A zero or negative publish date counts as missing, so both time strings become empty.
 */
val Story.updated: Long? get() = publishDate?.toLong()?.takeIf { it > 0 }

/**
 * A non-blank type other than article or video makes a list item; with no usable type, any
 * non-blank url does.
 */
val Story.listItem: Boolean get() = (type?.takeIf { it.isNotBlank() }?.let { type ->
    !type.equals("article", true) && !type.equals("video", true)
} ?: url.isNotBlank())

val Story.liveBlog: Boolean get() = (if (listItem) url else null)?.liveBlog ?: false

val String.liveBlog: Boolean get() = (
    contains("/v1/live-blog", true) ||
    contains("/news/live-blog", true)
)

val Story.brand: String? get() = url.brand
