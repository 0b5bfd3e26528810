/*
 * Holds one playable item: its URL, descriptive text, duration, images, playback flags and a bag
 * of extra values keyed by type. The constructor is private, so instances come only from Builder
 * or getClone. Builder falls back to the media URL as the id when none is given. put and get build
 * their key the same way, so a value stored under a type and label is read back with the same type
 * and label. getClone copies fields, images and metadata entries, but not the playback flags.
 */
package au.com.raltalin.mobilex.player

/**
 * Media descriptor used across player flows.
 */
class MediaData private constructor(
    val id: String,
    var mediaUrl: String,
    val contentType: String?,
    var title: String?,
    var subtitle: String?,
    var duration: Long?,
    var hlsSegmentFormat: String?,
    private val imageUrls: MutableList<String>,
    var prefix: String? = null,
    var label: String? = null,
    var byLine: String? = null
) {

    /** Primary image (first in list). */
    var iconUrl: String?
        get() = imageUrls.firstOrNull()
        set(value) {
            // A null value is stored as an empty string, so iconUrl no longer reads as null: an
            // empty list set to null becomes a list holding one empty string.
            val url = value ?: ""
            if (imageUrls.isNotEmpty()) imageUrls[0] = url else imageUrls.add(url)
        }

    /** All image URLs. */
    var images: List<String>
        get() = imageUrls
        set(value) {
            // Refills the backing list in place rather than replacing it, so the list the getter
            // returned earlier sees the new contents.
            imageUrls.clear()
            imageUrls.addAll(value)
        }

    var isReplay = false
    var playing = false
    var isBuffering: Boolean = false
    var position = 0L

    /**
     * A missing or non-positive duration means live: null or 0 gives true, 30000 gives false.
     */
    val isLive: Boolean
        get() = duration == null || duration!! <= 0

    /** Extra values keyed by type name plus an optional label. */
    val metadata: MutableMap<String, Any?> by lazy { mutableMapOf() }

    /**
     * The key is the simple name of the type argument T, plus "_label" when the label is not
     * blank. For example, put<String>(x, "cast") gives "String_cast", and with no label the key is
     * "String". If the type has no simple name, nothing is stored.
     */
    inline fun <reified T> put(target: T, label: String? = null) {
        metadata[T::class.simpleName?.takeIf { it.isNotBlank() }?.let {
            "$it${label?.takeIf { l -> l.isNotBlank() }?.let { l -> "_$l" } ?: ""}"
        } ?: return] = target
    }

    /**
     * The images are copied into a new list, but the metadata values are copied by reference.
     * isReplay, playing, isBuffering and position start at their defaults in the clone.
     */
    fun getClone(): MediaData {
        val clonedImages = mutableListOf<String>().apply { addAll(imageUrls) }
        return MediaData(
            id = id,
            mediaUrl = mediaUrl,
            contentType = contentType,
            title = title,
            subtitle = subtitle,
            duration = duration,
            hlsSegmentFormat = hlsSegmentFormat,
            imageUrls = clonedImages,
            prefix = prefix,
            label = label,
            byLine = byLine
        ).also { newMediaData ->
            newMediaData.metadata.putAll(metadata)
        }
    }

    /**
     * Uses the same key rule as put, so the type and label must match the ones used when storing.
     * Returns null when the key is absent or holds null.
     */
    inline fun <reified T> get(label: String? = null): T? {
        val key = T::class.simpleName?.takeIf { it.isNotBlank() }?.let {
            "$it${label?.takeIf { l -> l.isNotBlank() }?.let { l -> "_$l" } ?: ""}"
        } ?: return null
        return metadata[key] as T?
    }

    class Builder(private val mediaUrl: String, private val id: String? = null) {
        private var contentType: String? = null
        private var duration: Long? = null
        private var title: String? = null
        private var subtitle: String? = null
        private var hlsSegmentFormat: String? = null
        private var prefix: String? = null
        private var label: String? = null
        private var byLine: String? = null
        /**
         * This list is passed as is, not copied, to the instance that build creates.
         */
        private val images by lazy {
            mutableListOf<String>()
        }

        fun setContentType(type: String): Builder = apply { this.contentType = type }

        fun setDuration(durationMs: Long): Builder = apply { this.duration = durationMs }

        fun setTitle(title: String?): Builder = apply { this.title = title }

        fun setSubtitle(subtitle: String?): Builder = apply { this.subtitle = subtitle }

        fun setHlsSegmentFormat(format: String?): Builder = apply { this.hlsSegmentFormat = format }

        fun addImage(url: String?): Builder = apply {
            // Null and blank URLs are skipped, so images only holds non-blank entries.
            if (!url.isNullOrBlank()) images.add(url)
        }

        fun setPrefix(prefix: String?): Builder = apply { this.prefix = prefix }

        fun setLabel(label: String?): Builder = apply { this.label = label }

        fun setByLine(byLine: String?): Builder = apply { this.byLine = byLine }

        fun build(): MediaData {
            // A null or blank id falls back to the media URL: Builder("a.m3u8").build() has id
            // "a.m3u8".
            val effectiveId = id?.takeIf { it.isNotBlank() } ?: mediaUrl
            return MediaData(
                id = effectiveId,
                mediaUrl = mediaUrl,
                contentType = contentType,
                title = title,
                subtitle = subtitle,
                duration = duration,
                hlsSegmentFormat = hlsSegmentFormat,
                imageUrls = images,
                prefix = prefix,
                label = label,
                byLine = byLine
            )
        }
    }
}
