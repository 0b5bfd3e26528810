/*
 * Turns a list of VideoFeed entries into one VideosUiModel section titled with the localised live
 * label.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

import au.com.raltalin.mobilex.data.capitalise
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.repo.model.video.VideoFeed

val List<VideoFeed>.videosUiModel: VideosUiModel
	get() {
		val feeds: List<VideoFeed>? = if (isEmpty()) null else this
		// An empty input gives a single EmptyUiModel with localised messages, not an empty list.
		val list = feeds?.map { it.toVideo() } ?: listOf(EmptyUiModel(
				getLocalised("no_live_scheduled"), getLocalised("check_live_later")))
		return VideosUiModel(getLocalised("live_label").lowercase().capitalise(), list)
	}
