/*
 * Maps repository video records to VideoUiModel values for the watch screen. A VideoFeed entry
 * derives a time label, a percent progress and the time left from its available and expiration
 * timestamps, and a missing timestamp counts as zero.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import au.com.raltalin.mobilex.repo.model.article.Video
import au.com.raltalin.mobilex.repo.model.video.VideoFeed

val Video.uiModel: VideoUiModel get() = VideoUiModel(mpxId, title ?: "", timeLabel,
		thumbnailLargeUrl.takeIf { it.isNotBlank() } ?: thumbnailUrl, tag = tag)

fun VideoFeed.toVideo(): VideoUiModel = VideoUiModel(mpxId, name ?: "", timeLabel,
		imageUrl = thumbnailUrl, startMillis = availableDate ?: 0,
		endMillis = expirationDate ?: 0, progress = progress, millsLeft = millisLeft)

private val VideoFeed.timeLabel: String?
	get() = (expirationDate ?: 0).let {
		val diff = it - (availableDate ?: 0)
		return if (diff <= 0) null else diff.toTimeLabel()
	}

private val VideoFeed.progress: Int
	get() = (expirationDate ?: 0).let {
		val diff = it - (availableDate ?: 0)
		// The multiplication comes before the division so Long integer division still yields a
		// whole percent. For example, available 1000, expiration 3000 and now 2000 give
		// 1000*100/2000 = 50.
		return if (diff <= 0) 0 else (
				(currentMillis - (availableDate ?: 0)) * 100 / diff).toInt()
	}

private val VideoFeed.millisLeft: Long get() = (((expirationDate ?: 0) - currentMillis)).let { return if (it <= 0) 0 else it }
