/*
 * Maps repository Story objects to StoryUiModel for the home feed. toUiModel derives the tag,
 * badge and badge text from the live flag, type, duration and the caller's flags. toUiModels
 * applies it across a list, styling the first item Hero and the rest Story unless an override is
 * given.
 */
package au.com.raltalin.mobilex.news.modules.home.model

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.news.extension.brand
import au.com.raltalin.mobilex.news.extension.relativeDays
import au.com.raltalin.mobilex.news.extension.toRelativeTime
import au.com.raltalin.mobilex.repo.model.article.Image
import au.com.raltalin.mobilex.repo.model.article.Story

/**
 * Live outranks media type; video and podcast-episode get a badge only with a positive duration,
 * so a null or zero duration gives none.
 */
private fun Story.getBadge(): UiBadge? =
    when {
        isLive == true -> UiBadge.Live
        this.type?.equals("video", ignoreCase = true) == true &&
            (duration ?: 0L) > 0L -> UiBadge.Video
        this.type?.equals("podcast-episode", ignoreCase = true) == true &&
            (duration ?: 0L) > 0L -> UiBadge.Audio
        else -> null
    }

// Live label for live stories, otherwise the story's time label.
private fun Story.getBadgeText(): String? =
    when {
        isLive == true -> Resource.getString("live_label")
        else -> timeLabel
    }

fun Story.toUiModel(
    style: UiStyle,
    curated: String? = null,
    needsTopic: Boolean = false,
    isLatest: Boolean = false,
): StoryUiModel {
    // Priority: live label, then relative time for latest lists, then a non-blank tag, then a
    // non-blank type when needsTopic, then brand; the result is uppercased.
    val tag =
        when {
            isLive == true -> Resource.getString("live_label")
            isLatest -> toRelativeTime()
            else ->
                this.tag?.takeIf { it.isNotBlank() }
                    ?: (if (needsTopic) type.takeIf { it?.isNotBlank() == true } else null)
                    ?: brand
        }?.uppercase()

    return StoryUiModel(
        uuid = this.uuid,
        url = this.url,
        _style = style,
        title = this.name.orEmpty(),
        tag = tag.takeUnless { it == null || isLive == true },
        useTime = isLatest,
        imageUrl = getImageUrl(Image.Type.Default),
        heroUrl = null,
        dayOffset = relativeDays,
        curated = curated,
        badge = getBadge(),
        badgeText = getBadgeText(),
    )
}

fun List<Story>.toUiModels(
    curated: String? = null,
    needsTopic: Boolean = false,
    isLatest: Boolean = false,
    styleOverride: UiStyle? = null,
): List<StoryUiModel> =
    mapIndexed { index, story ->
        story.toUiModel(
            styleOverride ?: if (index == 0) UiStyle.Hero else UiStyle.Story,
            curated,
            needsTopic,
            isLatest,
        )
    }
