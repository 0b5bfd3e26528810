package au.com.raltalin.mobilex.player

/**
 * Shared metadata keys for media info.
 */
object MediaDataKeys {
    /**
     * Keys used in the shared metadata for cast artwork and artist.
     */
    const val CAST_IMAGE_URL = "key_cast_img_url"
    const val ARTIST = "key_artist"
}
