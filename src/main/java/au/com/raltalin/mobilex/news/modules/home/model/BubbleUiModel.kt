/*
 * Describes one bubble and can build it from a Topic; the getters give the same data under other
 * names. A topic with no curated id gets an empty id, and the live-blog target is matched ignoring
 * case.
 */
package au.com.raltalin.mobilex.news.modules.home.model

import au.com.raltalin.mobilex.news.modules.common.model.curated
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.saw.UiModel

/**
 * One bubble of the home row: a topic (keyed by its curated id) or the live video bubble, whose
 * liveId is the badge it shows.
 */
data class BubbleUiModel(
    override val id: String,
    val text: String,
    val image: String?,
    val type: Type,
    val liveId: String? = null,
) : UiModel(id) {

    /**
     * A topic whose target is a live blog opens as an article; any other opens its collection.
     */
    constructor(topic: Topic) : this(
        id = topic.curated.orEmpty(),
        text = topic.name,
        image = topic.iconUrl,
        type = if (topic.target.equals("live-blog", true)) Type.LiveBlog else Type.Collection,
    )

    val title: String get() = text

    val curated: String get() = id

    val iconUri: String? get() = image

    val badge: String? get() = liveId

    /**
     * A bubble is active exactly when it has a liveId, which the topic constructor never sets.
     */
    val isActive: Boolean get() = liveId != null

    enum class Type {
        /**
         * The topic constructor never chooses LiveVideo; a bubble gets it only when the type is
         * passed directly.
         */
        Collection, LiveBlog, LiveVideo
    }
}
