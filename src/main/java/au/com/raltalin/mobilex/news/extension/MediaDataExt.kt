/*
 * Converts video stream and video feed models into player MediaData and reads their extra fields
 * back from its metadata map. Each toMediaData builds a MediaData with the URL, id, title, HLS
 * content type and thumbnail, then hands it to a matching private sync that writes extra values
 * into metadata. Every write and every read forms its key the same way: the value type's simple
 * name, an underscore, then a key constant. A getter finds a value only if the writer used the
 * same type and constant. When a key is absent, getters fall back to an empty string, zero, null
 * or a MediaData field.
 */
package au.com.raltalin.mobilex.news.extension

import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.model.video.VideoStream

/**
 * These constants are combined with a type name in every read and write below, so a getter and its
 * writer must name the same constant and the same type.
 */
private const val KEY_BRIGHTSPOT_ID = "brightspot_id"
private const val KEY_IS_LIVE = "is_live"
private const val KEY_BUFFERED = "buffered_position"
private const val KEY_PROGRAM_NAME = "program_name"
private const val KEY_SECTIONS = "sections"
private const val KEY_COUNTRY = "country"
private const val KEY_GENRES = "genres"
private const val KEY_SUBGENRES = "subgenres"
private const val KEY_AVAILABLE_DATE = "available_date"

/**
 * These constants are visible to the rest of the module, so other code there can form the same
 * type-prefixed keys, such as "List_channels" or "String_content_rating".
 */
internal const val KEY_CHANNELS = "channels"
internal const val KEY_PILAT_ID = "pilat_id"
internal const val KEY_RATING = "content_rating"
internal const val KEY_TYPE = "type"
internal const val KEY_MPXID = "mpxid"

// Metadata keys are prefixed with the simple name of the stored value's type, e.g. "String_mpxid".

val MediaData.mediaId: String
    get() {
        // Yields "String_mpxid". The null branches would only be taken if the type name were null
        // or blank, which leaves key null and the lookup skipped.
        val key = String::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_MPXID.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        // A non-blank MediaData id wins. Otherwise the stored mpxid is used, and an empty string
        // results when neither exists. A stored value that is not a String makes the cast throw.
        return id.ifBlank { key?.let { metadata[it] as String? }.orEmpty() }
    }

/**
 * Kept under "Long_buffered_position". It reads 0 until the setter has stored a value.
 */
var MediaData.buffered: Long
    get() {
        val key = Long::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_BUFFERED.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        // The cast to a nullable Long lets a missing entry through as null, which then becomes 0L.
        return key?.let { metadata[it] as Long? } ?: 0L
    }
    set(value) {
        val key = Long::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_BUFFERED.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        // Writes into this MediaData's own metadata map, so later reads of buffered on the same
        // object see the value.
        key?.let { metadata[it] = value }
    }

val MediaData.live: Boolean
    get() {
        val key = Boolean::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_IS_LIVE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        // A stored Boolean_is_live overrides the MediaData isLive field. Without it, the field is
        // returned.
        return key?.let { metadata[it] as Boolean? } ?: isLive
    }

/**
 * The mpxId goes both to the builder and, through sync, into metadata. A null mediaUrl becomes an
 * empty string, and the content type is always the HLS playlist type.
 */
fun VideoStream.toMediaData(
    mpxId: String,
    mediaUrl: String?,
    thumbnailUrl: String?,
    brightspotId: String,
    isLive: Boolean
): MediaData = MediaData.Builder(mediaUrl.orEmpty(), mpxId)
    .setTitle(title)
    .setContentType("application/x-mpegurl")
    .addImage(thumbnailUrl)
    .build()
    .sync(this, mpxId, brightspotId, isLive)

/**
 * Adds stream metadata to the freshly built MediaData and returns that same object. Duration is
 * availability end minus start in milliseconds, set only when positive. For example, start 1000
 * and end 61000 give 60000. A missing end gives a negative difference and leaves duration
 * untouched, while a missing start with end 5000 gives 5000.
 */
private fun MediaData.sync(
    videoStream: VideoStream,
    mpxId: String,
    brightspotId: String,
    isLive: Boolean
): MediaData {
    // Each block writes only when the type name is non-blank. apply discards the block's result,
    // so the block acts purely through the metadata write.
    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_MPXID.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] = mpxId
        }
    }

    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_BRIGHTSPOT_ID.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] = brightspotId
        }
    }

    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_TYPE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoStream.streamType
        }
    }

    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            // Stored as the text produced by the millis and toDate helpers. When availability or
            // its start is missing, an empty string is stored, so availableDate reads empty rather
            // than null for streams.
            metadata["${it}${KEY_AVAILABLE_DATE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoStream.availability?.start?.let { it.millis.toDate }.orEmpty()
        }
    }

    Boolean::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_IS_LIVE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                isLive
        }
    }

    ((videoStream.availability?.endMillis ?: 0L) - (videoStream.availability?.startMillis ?: 0L))
        .takeIf { it > 0 }
        ?.let { duration = it }

    return this
}

/**
 * Unlike the stream variant, this takes no thumbnailUrl parameter and uses the feed's own
 * thumbnailUrl; streamType is optional.
 */
fun VideoFeed.toMediaData(
    mpxId: String,
    mediaUrl: String?,
    brightspotId: String,
    isLive: Boolean,
    streamType: String?
): MediaData = MediaData.Builder(mediaUrl.orEmpty(), mpxId)
    .setTitle(name)
    .setContentType("application/x-mpegurl")
    .addImage(thumbnailUrl)
    .build()
    .sync(this, brightspotId, isLive, streamType)

/**
 * The mpxid stored here comes from videoFeed.mpxId; the mpxId passed to toMediaData reaches only
 * the builder. Duration is expirationDate minus availableDate, set only when positive, so 1000 and
 * 3601000 give 3600000.
 */
private fun MediaData.sync(
    videoFeed: VideoFeed,
    brightspotId: String,
    isLive: Boolean,
    streamType: String?
): MediaData {
    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_MPXID.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.mpxId
        }
    }

    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_PILAT_ID.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.pilatId
        }
    }

    // Only the first rating is kept. A null or empty ratings list stores null, which contentRating
    // turns into an empty string.
    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_RATING.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.ratings?.firstOrNull()?.rating
        }
    }

    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_PROGRAM_NAME.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.programName
        }
    }

    // Lists are stored as the feed returns them, under List_ keys that do not record the element
    // type.
    List::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_CHANNELS.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.channels
        }
    }

    List::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_SECTIONS.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.sections
        }
    }

    List::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_GENRES.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.genres
        }
    }

    List::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_SUBGENRES.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.subGenres
        }
    }

    // The feed's numeric availableDate is turned into text for metadata, while its raw value still
    // feeds the duration calculation below.
    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_AVAILABLE_DATE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.availableDate?.toDate.orEmpty()
        }
    }

    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_COUNTRY.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                videoFeed.country
        }
    }

    Boolean::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_IS_LIVE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                isLive
        }
    }

    String::class.simpleName.apply {
        this?.takeIf { it.isNotBlank() }?.let {
            metadata["${it}${KEY_BRIGHTSPOT_ID.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                brightspotId
        }
    }

    // The type key is written only for a non-null streamType. With null, the streamType getter
    // reads back null.
    streamType?.let { type ->
        String::class.simpleName.apply {
            this?.takeIf { it.isNotBlank() }?.let {
                metadata["${it}${KEY_TYPE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}"] =
                    type
            }
        }
    }

    ((videoFeed.expirationDate ?: 0L) - (videoFeed.availableDate ?: 0L))
        .takeIf { it > 0 }
        ?.let { duration = it }

    return this
}

/**
 * Returns an empty string when no brightspot id was stored or a null was stored.
 */
val MediaData.brightspotId: String
    get() {
        val key = String::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_BRIGHTSPOT_ID.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        return key?.let { metadata[it] as String? }.orEmpty()
    }

val MediaData.programName: String
    get() {
        val key = String::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_PROGRAM_NAME.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        return key?.let { metadata[it] as String? }.orEmpty()
    }

val MediaData.channels: List<String>?
    get() {
        val key = List::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_CHANNELS.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        // The unchecked cast checks only that the value is a List. A non-String element fails
        // later, when it is used as a String, and a non-List value throws here.
        @Suppress("UNCHECKED_CAST")
        return key?.let { metadata[it] as List<String>? }
    }

val MediaData.sections: List<String>?
    get() {
        val key = List::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_SECTIONS.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        @Suppress("UNCHECKED_CAST")
        return key?.let { metadata[it] as List<String>? }
    }

val MediaData.genres: List<String>?
    get() {
        val key = List::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_GENRES.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        @Suppress("UNCHECKED_CAST")
        return key?.let { metadata[it] as List<String>? }
    }

val MediaData.subGenres: List<String>?
    get() {
        val key = List::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_SUBGENRES.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        @Suppress("UNCHECKED_CAST")
        return key?.let { metadata[it] as List<String>? }
    }

/**
 * Returns null when the key is absent or a null was stored. By contrast, brightspotId, programName
 * and contentRating turn both cases into an empty string.
 */
val MediaData.country: String?
    get() {
        val key = String::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_COUNTRY.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        return key?.let { metadata[it] as String? }
    }

val MediaData.availableDate: String?
    get() {
        val key = String::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_AVAILABLE_DATE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        return key?.let { metadata[it] as String? }
    }

/**
 * Reads the value written from the first feed rating, giving an empty string for streams, which
 * never store one.
 */
val MediaData.contentRating: String
    get() {
        val key = String::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_RATING.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        return key?.let { metadata[it] as String? }.orEmpty()
    }

val MediaData.pilatId: String?
    get() {
        val key = String::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_PILAT_ID.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        return key?.let { metadata[it] as String? }
    }

val MediaData.streamType: String?
    get() {
        val key = String::class.simpleName
            ?.takeIf { it.isNotBlank() }
            ?.let { "${it}${KEY_TYPE.takeIf { it.isNotBlank() }?.let { "_$it" } ?: ""}" }

        return key?.let { metadata[it] as String? }
    }
