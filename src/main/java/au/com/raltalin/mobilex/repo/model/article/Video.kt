/*
 * Section video model whose derived properties give UI names for its raw fields and a display
 * label for the duration. timeLabel turns the seconds into milliseconds for the label, e.g. "125"
 * gives 125000 ms and "2:05".
 */
package au.com.raltalin.mobilex.repo.model.article

import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.seconds
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel

/**
 * A video of a section: vxid is its mpx id, duration is in seconds ("125" or "2:05").
 */
data class Video(
    val uuid: String,
    val vxid: String,
    val headline: String?,
    val duration: String?,
    val imageUrl: String?,
) {
    /** The section tag it is shown under. */
    var tag: String? = null

    /**
     * The same value as vxid, under the name used elsewhere.
     */
    val mpxId: String
        get() = vxid

    val title: String?
        get() = headline

    /**
     * Both thumbnail sizes return the one image URL, or an empty string when there is none.
     */
    val thumbnailUrl: String
        get() = imageUrl.orEmpty()

    val thumbnailLargeUrl: String
        get() = imageUrl.orEmpty()

    /** "m:ss" (or "h:mm:ss"); null when the duration is missing or unreadable. */
    val timeLabel: String?
        get() = duration?.seconds?.let { TimeUnit.SECONDS.toMillis(it).toTimeLabel() }
}
